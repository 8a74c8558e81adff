package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "sendPwResetEmail.action"; the reply carries no element beyond its header.
 */
public class SendPasswordResetEmail extends APIBase {

	public SendPasswordResetEmail(NativeClient client) {
		super(client, "sendPwResetEmail.action");
	}

	public void printResult() {
		this.printDebug();
	}
}
