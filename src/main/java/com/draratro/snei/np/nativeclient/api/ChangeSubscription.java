package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "changeSubscr.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class ChangeSubscription extends APIBase {

	public ChangeSubscription(NativeClient client) {
		super(client, "changeSubscr.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String proof) {
		this.params.put("proof", proof);
	}
}
