/*
 * Delivers messages queued by AccountActivityBase.postMessage. Each message carries a
 * PendingMessage, and its activity's dispatchMessage decides whether the callback still runs.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

	MessageHandler() {
		// nop
	}

	@Override
	public void handleMessage(Message msg) {
		final PendingMessage message = (PendingMessage) msg.obj;
		final AccountActivityBase activity = message.activity;
		activity.dispatchMessage(msg.what, message.data, message.callback);
	}
}
