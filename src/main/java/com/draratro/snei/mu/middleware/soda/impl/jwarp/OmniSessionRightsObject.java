/*
 * Holds a session rights record (session id, client and device identifiers, play and download
 * flags, max age and expiry). bind reads it from a JSON object and toString writes it back under
 * the same keys.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniSessionRightsObject {

	public int maxAge;
	public String sessionIdentifier;
	public String clientUniqueIdentifier;
	public String deviceCode;
	public Boolean allowPlay;
	public Boolean allowDownload;
	public Date expiresDate;

	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			// maxAge, clientUniqueIdentifier and deviceCode are optional, defaulting to 0 and
			// empty strings; the other keys are required.
			this.maxAge = jsonObject.optInt("maxAge");
			this.sessionIdentifier = jsonObject.getString("sessionIdentifier");
			this.clientUniqueIdentifier = jsonObject.optString("clientUniqueIdentifier");
			this.deviceCode = jsonObject.optString("deviceCode");
			// The flags arrive as strings; Boolean.valueOf gives true only for "true" in any
			// letter case, so other text becomes false.
			this.allowPlay = Boolean.valueOf(jsonObject.getString("allowPlay"));
			this.allowDownload = Boolean.valueOf(jsonObject.getString("allowDownload"));
			this.expiresDate = OmniDateUtil.parse( jsonObject.getString("expiresDate"), null );
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}

	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		// Stays null if a put throws JSONException, so toString can then return null.
		String str = null;
		try {
			object.put("maxAge", this.maxAge);
			object.put("sessionIdentifier", this.sessionIdentifier);
			object.put("clientUniqueIdentifier", this.clientUniqueIdentifier);
			object.put("deviceCode", this.deviceCode);
			// Flags are written as strings, the form bind reads them in.
			object.put("allowPlay", this.allowPlay.toString());
			object.put("allowDownload", this.allowDownload.toString());
			object.put("expiresDate", OmniDateUtil.format(this.expiresDate));

			str = object.toString();
		} catch (JSONException e) {
		}
		return str;
	}
}
