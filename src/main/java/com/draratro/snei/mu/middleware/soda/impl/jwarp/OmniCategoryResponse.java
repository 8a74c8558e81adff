/*
 * Binds the parsed root into one OmniCategory. Unlike the list response, it returns null for a
 * missing root and copies no Expires header.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCategoryResponse extends OmniResponse {
	public OmniCategory getCategory() throws OmniException {
		if (!super.parsed) {
			throw new OmniException("not parsed");
		}
		if (super.root == null) {
			return null;
		}
		OmniCategory category = new OmniCategory();
		category.bind(super.root);
		return category;
	}
	
}
