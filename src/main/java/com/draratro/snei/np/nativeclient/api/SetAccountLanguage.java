package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setAccountLang.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetAccountLanguage extends APIBase {

	public SetAccountLanguage(NativeClient client) {
		super(client, "setAccountLang.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String proof) {
		this.params.put("proof", proof);
	}
}
