/*
 * Binds the parsed root into an OmniStartsWithList and stamps it with the Expires header, throwing
 * OmniException if unparsed or the root is null.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniStartsWithResponse extends OmniResponse {
	public OmniStartsWithList getStartsWith() throws OmniException {
		if (!parsed) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		OmniStartsWithList obj = new OmniStartsWithList();
		obj.bind(root);
		obj.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		return obj;
	}
}
