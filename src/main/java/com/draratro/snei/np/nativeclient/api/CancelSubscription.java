package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "cancelSubscr.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class CancelSubscription extends APIBase {

	public CancelSubscription(NativeClient client) {
		super(client, "cancelSubscr.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String productCode) {
		this.params.put("productCode", productCode);
	}
}
