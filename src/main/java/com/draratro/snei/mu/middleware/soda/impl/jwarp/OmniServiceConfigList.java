/*
 * List type for service configurations whose bind always throws OmniException, so it cannot be
 * filled from JSON.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

public class OmniServiceConfigList extends OmniObjectList {

	@Override
	public void bind(JSONObject jsonObject) throws OmniException {
		throw new OmniException("not implemented.");
	}

}
