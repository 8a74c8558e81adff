/*
 * Track list that binds its items from the "track" array and serialises the paging fields and
 * tracks back to JSON text.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmniTrackList extends OmniObjectList<OmniTrack> {
	@Override
	public void bind(JSONObject jsonObject) {
		// Each element of the "track" array is bound as an OmniTrack by the base class.
		super.bindItems(jsonObject, "track", OmniTrack.class);
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		String string = null;
		try {
			jsonObject.put("count", count);
			jsonObject.put("endIndex", endIndex);
			jsonObject.put("startIndex", startIndex);

			JSONArray jsonArray = new JSONArray();
			// Each track is round-tripped through its own toString and re-parsed, so the array
			// uses the same keys as OmniTrack.bind.
			for (OmniTrack track : (Iterable<OmniTrack>) this) {
				jsonArray.put(new JSONObject(track.toString()));
			}
			jsonObject.put("track", jsonArray);

			string = jsonObject.toString();
		} catch (JSONException e) {
		}
		// Returns null if any JSONException occurred, because string is only assigned after the
		// whole object was built.
		return string;
	}
}
