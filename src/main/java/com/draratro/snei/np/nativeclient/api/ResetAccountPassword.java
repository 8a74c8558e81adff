package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "resetPw.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class ResetAccountPassword extends APIBase {

	public ResetAccountPassword(NativeClient client) {
		super(client, "resetPw.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String token) {
		this.params.put("token", token);
	}
}
