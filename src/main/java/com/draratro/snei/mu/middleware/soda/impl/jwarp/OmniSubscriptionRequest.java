/*
 * Addresses one customer client's subscription under the customer's URL, with OAuth for that
 * customer. updateLicense turns the request into a PUT carrying the license bytes Base64-encoded
 * in a JSON "license" field.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniSubscriptionRequest extends OmniRequest {

	private OmniOAuthAuthenticator mAuthenticator = null;

	public OmniSubscriptionRequest(OmniCustomer customer) {
		super(customer.customerUrl, "subscriptions");

		mAuthenticator = new OmniOAuthAuthenticator(this, customer);

		url.addPathComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "customers/" + customer.customerGuid, null));
		url.setObjectId(customer.customerClientGuid);
		setCustomerClientGuid(customer.customerClientGuid);
		setAuthenticator(mAuthenticator);
	}

	public void updateLicense(byte[] license) throws OmniException {
		// Method and header are changed before encoding, so they stay changed if encoding or
		// body.put throws OmniException.
		operation = OmniRequest.HttpOperation.PUT;
		headers.add("Content-type", "application/json");
		try {
			String buff = OmniAlgorithms.base64encode(license);
			body.put("license", buff);
		} catch (Exception ex) {
			throw new OmniException(ex);
		}
	}
}
