package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setOid.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetOnlineId extends APIBase {

	public SetOnlineId(NativeClient client) {
		super(client, "setOid.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String accountId) {
		this.params.put("accountId", accountId);
	}
}
