/*
 * Converts a parsed response body into a single OmniCustomerChannel. getCustomerChannel throws
 * until parsed is set and root is non-null, then binds a new object and copies the expires header
 * onto it.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniCustomerChannelResponse
extends OmniResponse {
	public OmniCustomerChannel getCustomerChannel() throws OmniException {
		if (!parsed) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		OmniCustomerChannel customerChannel = new OmniCustomerChannel();
		customerChannel.bind(root);
		customerChannel.setExpiredDate(headers.get(OmniHttpHeaders.KeyExpires));
		return customerChannel;
	}
}
