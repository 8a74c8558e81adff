/*
 * Maps message code 32, the code ServiceRunnable posts, to a ticket renewal on the service; other
 * codes are ignored but still reported handled.
 */
package com.draratro.snei.mu.phone.player.service;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {

	final PlayerService service;

	MessageCallback(PlayerService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			case 32: {
				service.renewTicket();
				break;
			}
		}
		return true;
	}

}
