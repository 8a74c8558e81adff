package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setWalOpt.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetWalletOptions extends APIBase {

	public SetWalletOptions(NativeClient client) {
		super(client, "setWalOpt.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String languageCode, String autoTopUp) {
		this.params.put("languageCode", languageCode);
		this.params.put("autoTopUp", autoTopUp);
	}
}
