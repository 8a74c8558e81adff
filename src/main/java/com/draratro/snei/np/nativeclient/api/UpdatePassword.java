package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "updatePw.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class UpdatePassword extends APIBase {

	public UpdatePassword(NativeClient client) {
		super(client, "updatePw.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String languageCode) {
		this.params.put("languageCode", languageCode);
	}
}
