package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setOptIn.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetOptIn extends APIBase {

	public SetOptIn(NativeClient client) {
		super(client, "setOptIn.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String optIn, String languageCode) {
		this.params.put("optIn", optIn);
		this.params.put("languageCode", languageCode);
	}
}
