/*
 * Converts a parsed response body into an OmniCustomerChannelList. getCustomerChannels throws
 * until parsed is set and root is non-null, then builds a new list and stamps it with the expires
 * header.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerChannelListResponse
extends OmniResponse {
	public OmniCustomerChannelList getCustomerChannels() throws OmniException {
		if (!parsed) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		OmniCustomerChannelList customerChannels = new OmniCustomerChannelList();
		customerChannels.bind(root);
		customerChannels.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		return customerChannels;
	}
}
