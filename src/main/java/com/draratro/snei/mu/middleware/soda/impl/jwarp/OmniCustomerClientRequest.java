/*
 * Builds a request against a customer's clients resource. The constructor prepares an
 * authenticated GET under the customer's library path, and either setter then reshapes the same
 * request before it is sent. setCustomerClient turns it into a PUT of one client's JSON settings,
 * with that client's GUID as the url object id. setOfflineEnabled instead adds a query parameter.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniCustomerClientRequest extends OmniRequest {

	public OmniCustomerClientRequest(OmniCustomer customer) {
		super(customer.customerUrl, "clients");
		
		this.setAuthenticator(new OmniOAuthAuthenticator(this, customer));
		this.setCustomerClientGuid(customer.customerClientGuid);
		
		// The customer GUID enters the path as a LIBRARY-typed component built from "customers/"
		// plus the GUID.
		url.addPathComponent(new UrlComponent(UrlComponentType.LIBRARY, "customers/"+customer.customerGuid, null));
		
		operation = HttpOperation.GET;
	}

	public void setCustomerClient(OmniCustomerClient customerClient) throws OmniException {

		operation = HttpOperation.PUT;
		url.setObjectId(customerClient.clientGuid);
		
		headers.add("Content-type", "application/json");
		
		body = new JSONObject();
		
		try {
			// A null offlineEnabled leaves the body as an empty JSON object, so the PUT then
			// carries no settings.
			if(customerClient.offlineEnabled != null) {
				body.put("offlineEnabled", customerClient.offlineEnabled.booleanValue());
			}
		} catch (JSONException e) {
			throw new OmniException(e);
		}
	}
	
	public void setOfflineEnabled(boolean value) throws OmniException {
		if(!value) {
			// only enabling offline use is supported
			throw new OmniException("invalid request setup");
		}
		
		// The parameter value is always the literal true, since false was rejected above.
		url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "offlineEnabled", "true"));
	}
}
