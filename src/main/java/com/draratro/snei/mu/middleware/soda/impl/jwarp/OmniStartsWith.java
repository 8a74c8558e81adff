/*
 * Holds one prefix-search hit that may be an artist, release or track. bind reads the kind and
 * artist fields, then reads release or track fields only for the matching kind and sets the others
 * to empty strings. toString writes all fields back as JSON.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniStartsWith extends OmniObjectList implements OmniObject {
	
	public String objectKind;
	public String releaseGuid;
	public String releaseName;
	public String artistName;
	public String artistGuid;
	public String trackGuid;
	public String trackName;
	
	@Override
	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			
			// optString returns an empty string for a missing objectKind, so the equals checks
			// below never see null.
			objectKind = jsonObject.optString("objectKind");
			artistName = jsonObject.optString("artistName");
			artistGuid = jsonObject.optString("artistGuid");

			// For a release, releaseGuid and releaseName are required and a missing one aborts
			// bind. Example: objectKind "artist" sets all four release and track fields to empty
			// strings.
			if (objectKind.equals("release")) {
				releaseGuid = jsonObject.getString("releaseGuid");
				releaseName = jsonObject.getString("releaseName");
			} else {
				releaseGuid = "";
				releaseName = "";
			}

			if (objectKind.equals("track")) {
				trackGuid = jsonObject.getString("trackGuid");
				// Only trackGuid is required for a track; trackName may be absent.
				trackName = jsonObject.optString("trackName");
			} else {
				trackGuid = "";
				trackName = "";
			}

		} catch (Exception ex) {
			throw new OmniException(ex);
		}
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("releaseGuid", this.releaseGuid);
			jsonObject.put("releaseName", this.releaseName);
			jsonObject.put("artistName", this.artistName);
			jsonObject.put("artistGuid", this.artistGuid);
			jsonObject.put("trackGuid", this.trackGuid);
			jsonObject.put("trackName", this.trackName);
			jsonObject.put("objectKind", this.objectKind);
		} catch (JSONException ex) {
		}
		return jsonObject.toString();
	}
	
}
