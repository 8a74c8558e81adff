/*
 * Binds a list of OmniCustomerClient items by passing the key "client" and the element class to
 * the inherited bindItems.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

public class OmniCustomerClientList extends OmniObjectList {
	
	@Override
	public void bind(JSONObject root) {
		super.bindItems(root, "client", OmniCustomerClient.class);
	}
}
