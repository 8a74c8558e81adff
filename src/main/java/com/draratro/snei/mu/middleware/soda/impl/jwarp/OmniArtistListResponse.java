/*
 * Turns a parsed response into an artist list and stamps the list with the Expires header value.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniArtistListResponse extends OmniResponse {

	public OmniArtistList getArtists() throws OmniException {
		// sanity checks
		if (parsed == false) {
			throw new OmniException("not parsed");
		}
		
		// Unlike the single-artist response, a missing root here is an error rather than a null
		// result.
		if (root == null) {
			throw new OmniException("root is null");
		}

		OmniArtistList list = new OmniArtistList();
		list.bind(root);
		list.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		
		return list;
	}

}
