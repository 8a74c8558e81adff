package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "resetSubAccountPw.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class ResetSubAccountPassword extends APIBase {

	public ResetSubAccountPassword(NativeClient client) {
		super(client, "resetSubAccountPw.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String subAccount, String newPassword) {
		this.params.put("subAccount", subAccount);
		this.params.put("newPassword", newPassword);
	}
}
