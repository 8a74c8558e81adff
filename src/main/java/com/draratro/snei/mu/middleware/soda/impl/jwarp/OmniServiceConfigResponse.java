/*
 * Turns a parsed services response into an OmniServiceConfig; throws OmniException before parsing
 * or when the root is null, and bind failures propagate.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniServiceConfigResponse extends OmniResponse {

	public OmniServiceConfig getServiceConfig() throws OmniException {
		if (!parsed) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		OmniServiceConfig obj = new OmniServiceConfig();
		obj.bind(root);
		return obj;
	}
}
