/*
 * A list of categories bound from a JSON object: the base class turns its "category" array into
 * OmniCategory items, and the last-modified date is parsed separately.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniCategoryList extends OmniObjectList<OmniCategory> {
	// bind for JSON
	@Override
	public void bind(JSONObject json) {
		// to date object
		this.lastModifiedDate = OmniDateUtil.parse(json.optString("lastModifiedDate"), null);
		// Items come from the "category" key, the same key toString writes them under.
		super.bindItems(json, "category", OmniCategory.class);
	}

	@Override
	public String toString() {
		String result = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("count", count);
			jsonObject.put("endIndex", endIndex);
			jsonObject.put("startIndex", startIndex);
			JSONArray array = new JSONArray();
			// Each item is turned into its own JSON text and parsed back, so it nests as an object
			// rather than as a string.
			for (OmniCategory category : (Iterable<OmniCategory>) this) {
				array.put(new JSONObject(category.toString()));
			}
			jsonObject.put("category", array);
			result = jsonObject.toString();
		} catch (JSONException e) {
		}
		return result;
	}	
	
}
