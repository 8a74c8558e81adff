/*
 * Builds a single-release request for a customer under the "releases" path, with a JSON content
 * type and OAuth for that customer. Library options are passed on to an OmniLibrary helper. The
 * release to send becomes the body, and a GUID narrows the URL to one release.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONException;
import org.json.JSONObject;

public class OmniCustomerReleaseRequest extends OmniRequest
	implements IOmniLibrary {

	private OmniLibrary library;

	public OmniCustomerReleaseRequest(OmniCustomer customer) {
		super(customer.customerUrl, "releases");
		library = new OmniLibrary(this);
		setCustomerClientGuid(customer.customerClientGuid);
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
		
		headers.add("Content-type", "application/json");
	}
	
	public void setCustomerRelease(OmniCustomerRelease entity) throws OmniException {
		if (entity != null) {
			try {
				// Round-trips through toString, so the body holds only the fields toString writes.
				// A null entity leaves any earlier body in place.
				this.body = new JSONObject(entity.toString());
			} catch (JSONException e) {
				throw new OmniException(e);
			}
		}
	}
	
	public void setCustomerReleaseGuid(String guid) {
		url.setObjectId(guid);
	}
	
	/***************** IOmniLibrary ***********************/
	public void addToLibrary(boolean addition, String guid) {
		library.addToLibrary(addition, guid);
	}

	public void getFromLibrary(boolean number, String guid) {
		library.getFromLibrary(number, guid);
	}

	public void updateLibrary(boolean update, String guid) {
		library.updateLibrary(update, guid);
	}
}
