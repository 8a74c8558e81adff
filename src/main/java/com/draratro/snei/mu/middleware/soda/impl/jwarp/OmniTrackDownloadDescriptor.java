/*
 * Holds the track id, content URL and max age parsed from a download descriptor JSON object.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

public class OmniTrackDownloadDescriptor {
	public String trackGuid;
	public String contentUrl;
	public String maxAge;

	/**
	 * trackGuid and contentUrl are required, and maxAge is optional. Any failure is wrapped in
	 * OmniException.
	 */
	public void bind(JSONObject jsonObject) throws OmniException {
		try {
			trackGuid = jsonObject.getString("trackGuid");
			contentUrl = jsonObject.getString("contentUrl");
			maxAge = jsonObject.optString("maxAge");
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}
}
