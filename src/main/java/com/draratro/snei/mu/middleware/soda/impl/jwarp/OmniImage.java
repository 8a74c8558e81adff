/*
 * Maps one JSON image entry onto public fields.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

public class OmniImage extends OmniObjectBase implements OmniObject {
	public String imageGuid;
	public String imageRole;

	public void bind(JSONObject root) throws OmniException {
		try {
			// getString makes imageGuid required; a missing key fails and is rethrown as
			// OmniException. imageRole falls back to an empty string when absent.
			imageGuid = root.getString("imageGuid");
			imageRole = root.optString("imageRole");
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}

}
