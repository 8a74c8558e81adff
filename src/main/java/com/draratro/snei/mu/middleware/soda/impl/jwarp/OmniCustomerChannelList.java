/*
 * Binds a list of OmniCustomerChannel items by passing the key "customerChannel" and the element
 * class to the inherited bindItems.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

public class OmniCustomerChannelList extends OmniObjectList {
	@Override
	public void bind(JSONObject root) {
		super.bindItems(root, "customerChannel", OmniCustomerChannel.class);
	}
}
