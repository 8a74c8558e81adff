/*
 * Binds each element of the "trackPlay" array as an OmniTrackPlays.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

public class OmniTrackPlaysList extends OmniObjectList {
	@Override
	public void bind(JSONObject jsonObject) {
		super.bindItems(jsonObject, "trackPlay", OmniTrackPlays.class);
	}
}
