package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "sendConsentEmail.action"; the reply carries no element beyond its header.
 */
public class SendConsentEmail extends APIBase {

	public SendConsentEmail(NativeClient client) {
		super(client, "sendConsentEmail.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams() {
	}
}
