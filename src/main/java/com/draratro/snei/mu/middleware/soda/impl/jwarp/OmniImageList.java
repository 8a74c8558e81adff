/*
 * Binds the "image" items of a JSON body as OmniImage objects.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

public class OmniImageList extends OmniObjectList {
	public void bind(JSONObject root) {
		super.bindItems(root, "image", OmniImage.class);
	}
}
