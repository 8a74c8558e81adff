/*
 * Runs ModeChangeTask's steps by message code on its looper thread: 4 checks the network, 3 checks
 * the ticket, 1 prepares the session, 5 writes the settings, and 0 ends the loop.
 */
package com.draratro.snei.mu.phone.offline.mode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Drives the steps of {@link ModeChangeTask} on its looper thread.
 *
 */
class ModeChangeHandler extends Handler {

	final ModeChangeTask owner;

	ModeChangeHandler(ModeChangeTask task) {
		this.owner = task;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 1:
				Logger.debug("ASYNC_TEST", "NP_TICKET_OK");
				owner.prepareSession();

				break;

			case 2:
				Logger.debug("ASYNC_TEST", "MOVE_ONLINE_SUCCES");
				break;

			case 3:
				Logger.debug("ASYNC_TEST", "NETWORK_OK");
				owner.checkTicket();
				break;

			case 0:
				Logger.debug("ASYNC_TEST", "SEAMLESS_ONLINE_MSG_FINISH_TASK");
				// Message 0 carries the result in arg1, such as 2040 from the network check or 0
				// after the settings write; quitting the looper lets doInBackground return it.
				owner.resultCode = msg.arg1;
				Looper.myLooper().quit();
				break;

			case 4:
				Logger.debug("ASYNC_TEST", "MESSAGE_MODE_CHANGE_REQUEST_START");
				owner.checkNetwork();
				break;

			case 5:
				Logger.debug("ASYNC_TEST", "MESSAGE_MODE_CHANGE_CHECK_ONLINE_WRITE_OK");
				owner.writeOfflineSettings();
				break;

			default:
				break;
		} // end of switch

	} // end of handleMessage
}
