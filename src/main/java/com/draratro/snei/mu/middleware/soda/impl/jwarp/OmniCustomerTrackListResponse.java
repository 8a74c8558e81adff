/*
 * Turns a parsed track-list response into an OmniCustomerTrackList.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerTrackListResponse extends OmniResponse {

	public OmniCustomerTrackListResponse() {
	}
	
	/**
	 * Throws OmniException unless the response is parsed and has a root object. Each call binds a
	 * new list, which also reads its last-modified date, and sets its expiry from the Expires
	 * header.
	 */
	public OmniCustomerTrackList getCustomerTracks() throws OmniException {
		if (parsed == false) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		OmniCustomerTrackList list = new OmniCustomerTrackList();
		list.bind(root);
		list.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		return list;
	}
}
