package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "topupEdy.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class DoTopupFromEdy extends APIBase {

	public DoTopupFromEdy(NativeClient client) {
		super(client, "topupEdy.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(int amount) {
		this.params.put("amount", String.valueOf(amount));
	}
}
