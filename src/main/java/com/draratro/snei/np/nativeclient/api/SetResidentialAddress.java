package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setResAddr.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetResidentialAddress extends APIBase {

	public SetResidentialAddress(NativeClient client) {
		super(client, "setResAddr.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String languageCode, String addressLine1, String addressLine2, String city, String country, String postalCode) {
		this.params.put("languageCode", languageCode);
		this.params.put("addressLine1", addressLine1);
		this.params.put("addressLine2", addressLine2);
		this.params.put("city", city);
		this.params.put("country", country);
		this.params.put("postalCode", postalCode);
	}
}
