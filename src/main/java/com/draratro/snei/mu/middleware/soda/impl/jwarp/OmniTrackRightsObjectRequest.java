/*
 * Builds an authenticated per-customer request on the "trackros" path. The customer guid is added
 * as a LIBRARY path component and a JSON content type is set at construction. The target is chosen
 * with setCustomerTrackGuid.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

public class OmniTrackRightsObjectRequest extends OmniRequest {

	public OmniTrackRightsObjectRequest(OmniCustomer customer) {
		super(customer.customerUrl, "trackros");
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
		setCustomerClientGuid(customer.customerClientGuid);
		// This uses the LIBRARY component type, whereas the other customer requests here use
		// NORMAL.
		url.addPathComponent(new UrlComponent(UrlComponentType.LIBRARY, "customers/" + customer.customerGuid, null));
		headers.add("Content-type", "application/json");
	}

	public void setCustomerTrackGuid(String customerTrackGuid) {
		this.url.setObjectId(customerTrackGuid);
	}
}
