/*
 * Binds a list response by reading its "customerRelease" entries, each into an
 * OmniCustomerRelease.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONObject;

public class OmniCustomerReleaseList extends OmniObjectList<OmniCustomerRelease> {

	@Override
	public void bind(JSONObject object) {
		super.bindItems(object, "customerRelease", OmniCustomerRelease.class);
	}

}
