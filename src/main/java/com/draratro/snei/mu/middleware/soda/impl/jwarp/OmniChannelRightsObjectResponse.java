/*
 * Binds the parsed root into an OmniChannelRightsObject. Throws OmniException when the body was
 * not parsed or has no root; no Expires header is copied.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniChannelRightsObjectResponse extends OmniResponse {
	public OmniChannelRightsObject getChannelRightsObject() throws OmniException {
		if (!super.parsed) {
			throw new OmniException("not parsed");
		}
		if (super.root == null) {
			throw new OmniException("root is null");
		}
		OmniChannelRightsObject co = new OmniChannelRightsObject();
		co.bind(root);
		return co;
	}

}
