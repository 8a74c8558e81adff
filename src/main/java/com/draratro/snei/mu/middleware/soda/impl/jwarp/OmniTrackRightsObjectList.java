/*
 * Binds each element of the "trackRightsObject" array as an OmniTrackRightsObject.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

public class OmniTrackRightsObjectList extends OmniObjectList {
	@Override
	public void bind(JSONObject jsonObject) {
		super.bindItems(jsonObject, "trackRightsObject", OmniTrackRightsObject.class);
	}
}
