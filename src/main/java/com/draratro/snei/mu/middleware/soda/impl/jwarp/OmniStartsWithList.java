/*
 * Fills the list with OmniStartsWith items read by bindItems from the "searchResult" entry of the
 * response.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

public class OmniStartsWithList extends OmniObjectList {

	@Override
	public void bind(JSONObject jsonObject) {
		super.bindItems(jsonObject, "searchResult", OmniStartsWith.class);
		return;
	}

}
