/*
 * An artist list bound from the "artist" array of a response object, written back as JSON together
 * with its count and index counters.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief A list of ArtistObject
 */
public class OmniArtistList extends OmniObjectList<OmniArtist> {

	@Override
	public void bind(final JSONObject json) {
		super.bindItems(json, "artist", OmniArtist.class);
	}

	@Override
	public String toString() {
		String result = null;
		final JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("count", count);
			jsonObj.put("endIndex", endIndex);
			jsonObj.put("startIndex", startIndex);
			// Each artist's JSON text is parsed back into an object, so the array holds nested
			// objects rather than quoted strings.
			final JSONArray blah = new JSONArray();
			for (final OmniArtist obj : (Iterable<OmniArtist>) this) {
				blah.put(new JSONObject(obj.toString()));
			}
			jsonObj.put("artist", blah);
			result = jsonObj.toString();
		} catch (final JSONException e) {
			// Do nothing
		}

		return result;
	}
}
