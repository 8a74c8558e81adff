/*
 * Turns a parsed single-track response into an OmniCustomerTrack.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerTrackResponse extends OmniResponse {

	public OmniCustomerTrackResponse() {
	}
	
	/**
	 * Fails with OmniException if the response is unparsed or has no root. Otherwise it binds a
	 * new track and sets its expiry from the Expires header.
	 */
	public OmniCustomerTrack getTrack() throws OmniException {
		if (parsed == false) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		OmniCustomerTrack track = new OmniCustomerTrack();
		track.bind(root);
		track.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		return track;
	}
}
