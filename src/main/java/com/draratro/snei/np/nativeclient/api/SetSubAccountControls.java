package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "setSubAccountCtrl.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class SetSubAccountControls extends APIBase {

	public SetSubAccountControls(NativeClient client) {
		super(client, "setSubAccountCtrl.action");
	}

	public void printResult() {
		this.printDebug();
	}

	public void setParams(String subAccount, boolean enable, boolean purchase, boolean chatRestrict, boolean scfw, String languageCode) {
		this.params.put("subAccount", subAccount);
		this.params.put("enable", String.valueOf(enable));
		this.params.put("purchase", String.valueOf(purchase));
		this.params.put("chatRestrict", String.valueOf(chatRestrict));
		this.params.put("scfw", String.valueOf(scfw));
		this.params.put("languageCode", languageCode);
	}
}
