/*
 * Turns a parsed single-release response into an OmniCustomerRelease.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerReleaseResponse extends OmniResponse {
	public OmniCustomerReleaseResponse() {
	}
	
	/**
	 * Throws OmniException if the response is unparsed or has no root. Otherwise it binds a new
	 * release and sets its expiry from the Expires header.
	 */
	public OmniCustomerRelease getRelease() throws OmniException {
		if (parsed == false) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		OmniCustomerRelease entity = new OmniCustomerRelease();
		entity.bind(root);
		entity.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		return entity;
	}
}
