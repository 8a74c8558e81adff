/*
 * Reads a parsed root as one customer playlist and attaches the Expires header as its expiry date.
 * The root is not null-checked here; a null root fails inside bind and is rethrown as
 * OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerPlaylistResponse extends OmniResponse {

	public OmniCustomerPlaylist getCustomerPlaylist() throws OmniException {
		if(!parsed)
			throw new OmniException("not parsed");
		
		OmniCustomerPlaylist cpl = new OmniCustomerPlaylist();
		cpl.bind(root);
		
		String expireDateStr = headers.get(OmniHttpHeaders.KeyExpires);
		cpl.setExpiredDate(expireDateStr);
		
		return cpl;
	}

}
