package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniChannelListResponse extends OmniResponse {
	/**
	 * Throws unless the response is parsed and has a root. The Expires header is passed on
	 * unchanged.
	 */
	public OmniChannelList getChannels() throws OmniException {
		if (!super.parsed) {
			throw new OmniException("not parsed");
		}
		if (super.root == null) {
			throw new OmniException("root is null");
		}
		OmniChannelList channelList = new OmniChannelList();
		channelList.bind(super.root);
		// get Date header fields(expires)
		String expires = super.headers.get(OmniHttpHeaders.KeyExpires);
		channelList.setExpiredDate(expires);
		return channelList;
	}
}
