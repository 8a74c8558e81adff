/*
 * Builds an authenticated request for the customer resource, starting as a GET whose object id is
 * the customer GUID. setMemberGuid narrows it to one member with a fixed relationship parameter.
 * setCustomerClient turns it into a PUT of the client's offline flag.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniCustomerMemberRequest extends OmniRequest {

	public OmniCustomerMemberRequest(OmniCustomer customer) {
		super(customer.customerUrl, "customers");
		
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
		setCustomerClientGuid(customer.customerClientGuid);
		operation = HttpOperation.GET;
		url.setObjectId(customer.customerGuid);
	}
	
	public void setCustomerClient(OmniCustomerClient customerClient) throws OmniException {

		operation = HttpOperation.PUT;
		// Replaces the customer GUID that the constructor set as object id.
		url.setObjectId(customerClient.clientGuid);
		
		headers.add("Content-type", "application/json");
		
		body = new JSONObject();
		
		try {
			if(customerClient.offlineEnabled != null) {
				body.put("offlineEnabled", customerClient.offlineEnabled.booleanValue());
			}
		} catch (JSONException e) {
			throw new OmniException(e);
		}
	}
	
	public void setMemberGuid(String memberGuid) {
		// The member segment is added as a path-append component, and the relationship parameter
		// is always the literal anonymous.
		url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "members/"+memberGuid, null));
		url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "relationship", "anonymous"));
	}
}
