/*
 * Turns a parsed response body into an OmniCustomerArtistList. getCustomerArtists throws until
 * parsed is set and root is non-null; it then builds a fresh list on each call and copies the
 * expires header onto it.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerArtistListResponse
extends OmniResponse {
	public OmniCustomerArtistList getCustomerArtists() throws OmniException {
		if (!parsed) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		
		OmniCustomerArtistList artistList = new OmniCustomerArtistList();
		artistList.bind(root);
		artistList.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		return artistList;
	}
}
