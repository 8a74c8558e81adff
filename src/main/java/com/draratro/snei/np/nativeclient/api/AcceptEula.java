package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "acceptEula.action"; the reply carries no element beyond its header.
 */
public class AcceptEula extends APIBase {

	public AcceptEula(NativeClient client) {
		super(client, "acceptEula.action");
	}

	public void printResult() {
		this.printDebug();
	}
}
