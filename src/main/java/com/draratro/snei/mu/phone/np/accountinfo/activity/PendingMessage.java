/*
 * Data, callback and owning activity, which postMessage places in Message.obj and MessageHandler
 * unpacks.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

class PendingMessage {

	final Object data;
	final ResultCallback callback;
	final AccountActivityBase activity;

	public PendingMessage(AccountActivityBase activity, Object data,
			ResultCallback callback) {
		this.data = data;
		this.callback = callback;
		this.activity = activity;
	}
}
