/*
 * Targets one session's rights object under the customer's URL, authenticated with OAuth for that
 * customer and asking for details. Callers fill the body from an OmniSessionRightsObject and
 * choose GET to read or PUT to update through updateSessionRightsObject.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONException;

public class OmniSessionRightsObjectRequest extends OmniRequest {

	public OmniSessionRightsObjectRequest(OmniCustomer customer) {
		super(customer.customerUrl, "sessionros");

		setAuthenticator(new OmniOAuthAuthenticator(this, customer));

		setCustomerClientGuid(customer.customerClientGuid);
		url.addPathComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "customers/" + customer.customerGuid, null));
		url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "details", "true"));
		// The object id is the customer's current session identifier.
		url.setObjectId(customer.sessionIdentifier);
		
		headers.add("Content-type", "application/json");
	}

	public void setSessionRightsObject(OmniSessionRightsObject session) {
		try{
			// Null flags are left out of the body; set ones are sent as "true" or "false" strings.
			if ( session.allowPlay != null ){
				body.put("allowPlay", session.allowPlay ? "true" : "false" );
			}
			if ( session.allowDownload != null ){
				body.put("allowDownload", session.allowDownload ? "true" : "false" );
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Picks PUT when true, otherwise GET; nothing else on the request changes.
	 */
	public void updateSessionRightsObject(boolean isPut){
		if ( isPut ){
			operation = OmniRequest.HttpOperation.PUT;
		} else {
			operation = OmniRequest.HttpOperation.GET;
		}
	}

}
