package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "delSess.action"; the reply carries no element beyond its header.
 */
public class DeleteSession extends APIBase {

	public DeleteSession(NativeClient client) {
		super(client, "delSess.action");
	}

	public void printResult() {
		this.printDebug();
	}
}
