/*
 * Binds the parsed root into an OmniStory with the Expires header applied; a null root returns
 * null instead of throwing, while an unparsed response still throws.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniStoryResponse extends OmniResponse {
	public OmniStory getStory() throws OmniException {
		OmniStory obj = null;
		if (!parsed) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			obj = null;
		} else {
			obj = new OmniStory();
			obj.bind(root);
			obj.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		}
		return obj;
	}
}
