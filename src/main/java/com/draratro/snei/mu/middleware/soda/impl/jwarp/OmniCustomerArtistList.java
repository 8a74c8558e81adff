/*
 * Binds a list of OmniCustomerArtist items by passing the key "customerArtist" and the element
 * class to the inherited bindItems.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

public class OmniCustomerArtistList extends OmniObjectList<OmniCustomerArtist> {

	@Override
	public void bind(JSONObject root) {
		super.bindItems(root, "customerArtist", OmniCustomerArtist.class);
	}
}
