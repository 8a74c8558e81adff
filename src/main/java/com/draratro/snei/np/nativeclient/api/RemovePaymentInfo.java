package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "remPay.action"; the reply carries no element beyond its header.
 */
public class RemovePaymentInfo extends APIBase {

	public RemovePaymentInfo(NativeClient client) {
		super(client, "remPay.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams() {
	}
}
