package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setLoginId.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetLoginId extends APIBase {

	public SetLoginId(NativeClient client) {
		super(client, "setLoginId.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String accountId) {
		this.params.put("accountId", accountId);
	}
}
