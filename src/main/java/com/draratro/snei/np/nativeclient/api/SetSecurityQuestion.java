package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setSecQ.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetSecurityQuestion extends APIBase {

	public SetSecurityQuestion(NativeClient client) {
		super(client, "setSecQ.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String languageCode, String questionId) {
		this.params.put("languageCode", languageCode);
		this.params.put("questionId", questionId);
	}
}
