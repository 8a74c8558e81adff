package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "sendResultOfTopupEdy.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SendResultOfTopupFromEdy extends APIBase {

	public SendResultOfTopupFromEdy(NativeClient client) {
		super(client, "sendResultOfTopupEdy.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String orderId, String transactionResult) {
		this.params.put("orderId", orderId);
		this.params.put("transactionResult", transactionResult);
	}
}
