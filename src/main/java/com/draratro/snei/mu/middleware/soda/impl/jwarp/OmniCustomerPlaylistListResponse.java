/*
 * Reads a parsed root as a list of customer playlists and attaches the Expires header value as the
 * list's expiry date. It throws OmniException if parsing has not happened or the root is null.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerPlaylistListResponse extends OmniResponse {

	public OmniCustomerPlaylistList getCustomerPlaylists() throws OmniException {
		if(!parsed)
			throw new OmniException("not parsed");
		if(root == null)
			throw new OmniException("root is null");
		
		OmniCustomerPlaylistList cpl = new OmniCustomerPlaylistList();
		cpl.bind(root);
		
		String expireDateStr = headers.get(OmniHttpHeaders.KeyExpires);
		cpl.setExpiredDate(expireDateStr);
		
		return cpl;
	}
	
}
