/*
 * Binds the parsed root into an OmniSessionRightsObject, throwing OmniException if the response is
 * unparsed, the root is null, or a required field is missing.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniSessionRightsObjectResponse extends OmniResponse {
	public OmniSessionRightsObject getSessionRightsObject() throws OmniException {

		if (!parsed) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}

		OmniSessionRightsObject obj = new OmniSessionRightsObject();
		obj.bind(root);
		return obj;
	}
}
