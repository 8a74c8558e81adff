/*
 * A list of channels bound from the "channel" array of a JSON object. toString writes it back with
 * count, startIndex, endIndex and the same array.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniChannelList extends OmniObjectList<OmniChannel> {
	// bind for JSON
	@Override
	public void bind(JSONObject json) {
		// Unlike the category list, no lastModifiedDate is read here.
		super.bindItems(json, "channel", OmniChannel.class);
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
			for (OmniChannel data : (Iterable<OmniChannel>) this) {
				// Each channel goes through its own JSON text and is parsed back, so it nests as
				// an object, not a string.
				array.put(new JSONObject(data.toString()));
			}
			jsonObject.put("channel", array);
			result = jsonObject.toString();
		} catch (JSONException e) {
		}
		return result;
	}	
	
}
