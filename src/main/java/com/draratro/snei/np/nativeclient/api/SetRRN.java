package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setRrn.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetRRN extends APIBase {

	public SetRRN(NativeClient client) {
		super(client, "setRrn.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String rrn, String languageCode) {
		this.params.put("rrn", rrn);
		this.params.put("languageCode", languageCode);
	}
}
