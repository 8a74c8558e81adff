/*
 * Binds the parsed root into one OmniChannel and copies the Expires header onto it. Throws
 * OmniException when the body was not parsed or has no root.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniChannelResponse extends OmniResponse {
	public OmniChannel getChannel() throws OmniException {
		if (!super.parsed) {
			throw new OmniException("not parsed");
		}
		if (super.root == null) {
			throw new OmniException("root is null");
		}
		OmniChannel channel = new OmniChannel();
		channel.bind(super.root);
		// get Date header fields(expires)
		String expires = super.headers.get(OmniHttpHeaders.KeyExpires);
		channel.setExpiredDate(expires);
		return channel;
	}
	
}
