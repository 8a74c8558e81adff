/*
 * Holds one artist's catalogue data. bind fills the public fields from a JSON object, and toString
 * writes the same eight fields back as JSON text. OmniArtistList parses that text again to nest
 * each artist.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief All data of Artist
 */
public class OmniArtist extends OmniObjectBase implements OmniObject {

	public int popularity;
	public String artistName;
	public String artistGuid;
	public String genreGuid;
	public String genreName;
	public String imageGuid;
	public int releaseCount;
	public String biographyStoryGuid;

	@Override
	public void bind(final JSONObject json) throws OmniException {
		try {
			// Only artistName is required: getString throws when it is missing, and any failure is
			// rethrown wrapped in OmniException. The other keys fall back to an empty string or 0
			// through the opt calls.
			artistName = json.getString("artistName");
			artistGuid = json.optString("artistGuid");
			genreGuid = json.optString("genreGuid");
			genreName = json.optString("genreName");
			imageGuid = json.optString("imageGuid");
			releaseCount = json.optInt("releaseCount");
			biographyStoryGuid = json.optString("biographyStoryGuid");
			popularity = json.optInt("popularity");
		} catch (final Exception err) {
			throw new OmniException(err);
		}
	}

	@Override
	public String toString() {
		// Stays null if building the JSON fails, so toString can return null.
		String result = null;
		final JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("artistName", artistName);
			jsonObj.put("artistGuid", artistGuid);
			jsonObj.put("genreGuid", genreGuid);
			jsonObj.put("genreName", genreName);
			jsonObj.put("imageGuid", imageGuid);
			jsonObj.put("releaseCount", releaseCount);
			jsonObj.put("biographyStoryGuid", biographyStoryGuid);
			jsonObj.put("popularity", popularity);
			result = jsonObj.toString();
		} catch (final JSONException e) {
			// Do nothing
		}

		return result;
	}
}
