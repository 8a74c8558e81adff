/*
 * Holds one customer release as read from and written back to JSON. bind fills the fields from a
 * response object and builds a nested OmniRelease when one is present. toString writes back only
 * the fields that carry a value, and any failure in bind surfaces as an OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniCustomerRelease extends OmniObjectBase implements OmniObject {
	public String releaseGuid;
	/**
	 * Starts at -1, but bind stores 0 when the key is missing; either way toString writes it only
	 * when it is above zero.
	 */
	public int trackCount = -1;
	public Boolean library;
	public OmniRelease release;
	
	@Override
	public void bind(JSONObject root) throws OmniException {
		try {
			releaseGuid = root.getString("releaseGuid");
			trackCount = root.optInt("trackCount");
			JSONObject jobj = root.optJSONObject("release");
			if (jobj != null) {
				OmniRelease tmp = new OmniRelease();
				tmp.bind(jobj);
				release = tmp;
			}
			// optBoolean gives false for an absent key, so after bind this is never null and
			// toString always writes it.
			library = root.optBoolean("library");
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}
	
	public String toString() {
		JSONObject root = new JSONObject();
		try {
			if (releaseGuid != null) {
				root.put("releaseGuid", releaseGuid);
			}
			if (trackCount > 0) {
				root.put("trackCount", trackCount);
			}
			if (library != null) {
				root.put("library", library);
			}
			if (release != null) {
				String object = release.toString();
				root.put("release", new JSONObject(object));
			}
		} catch (JSONException e) {
		}
		return root.toString();
	}
}
