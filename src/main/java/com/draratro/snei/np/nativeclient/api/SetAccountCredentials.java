package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setAccountCred.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetAccountCredentials extends APIBase {

	public SetAccountCredentials(NativeClient client) {
		super(client, "setAccountCred.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String languageCode, String sceVersion, String password, String newPassword) {
		this.params.put("languageCode", languageCode);
		this.params.put("sceVersion", sceVersion);
		this.params.put("password", password);
		this.params.put("newPassword", newPassword);
	}
}
