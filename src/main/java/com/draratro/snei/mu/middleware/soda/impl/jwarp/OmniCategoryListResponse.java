/*
 * Turns a parsed response into an OmniCategoryList and copies the Expires header onto it. Throws
 * OmniException when the body was not parsed or has no root.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCategoryListResponse extends OmniResponse {
	public OmniCategoryList getCategories() throws OmniException {
		if (!super.parsed) {
			throw new OmniException("not parsed");
		}
		if (super.root == null) {
			throw new OmniException("root is null");
		}
		OmniCategoryList categoryList = new OmniCategoryList();
		categoryList.bind(super.root);
		// get Date header fields(expires)
		String expires = super.headers.get(OmniHttpHeaders.KeyExpires);
		// The header value is handed over as the raw string.
		categoryList.setExpiredDate(expires);
		return categoryList;
	}
	
}
