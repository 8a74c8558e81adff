package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK response base. The connection creates a subclass by reflection (no-arg constructor) and
 * hands it the status, the body and the response headers; the subclass getters bind the root.
 */
public class OmniResponse {

	protected boolean parsed = false;
	protected JSONObject root = null;
	protected OmniHttpHeaders headers = new OmniHttpHeaders();

	public OmniResponse() {
	}

	/**
	 * A null or empty body (204) leaves root null; any other body must be a JSON object.
	 */
	public void parse(int status, String body, OmniHttpHeaders headers) throws OmniException {
		if (headers != null) {
			this.headers = headers;
		}
		if (body != null && body.trim().length() > 0) {
			try {
				root = new JSONObject(body);
			} catch (JSONException e) {
				throw new OmniException(e);
			}
		}
		parsed = true;
	}
}
