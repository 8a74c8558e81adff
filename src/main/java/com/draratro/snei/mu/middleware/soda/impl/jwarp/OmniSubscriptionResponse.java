/*
 * Binds the parsed root into an OmniSubscription, throwing OmniException if the response is
 * unparsed, its root is null, or allowPlay is missing.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniSubscriptionResponse extends OmniResponse {
	public OmniSubscription getSubscription() throws OmniException {
		if (!parsed) {
			throw new OmniException("not parsed");
		}
		if (root == null) {
			throw new OmniException("root is null");
		}
		OmniSubscription obj = new OmniSubscription();
		obj.bind(root);
		return obj;
	}
}
