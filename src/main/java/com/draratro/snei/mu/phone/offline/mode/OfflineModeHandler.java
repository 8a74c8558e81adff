/*
 * Drives OfflineModeTask's steps on the worker thread whose looper it is created on. Each message
 * code calls one step of the owner, and that step posts the next code or the finish code 0. The
 * cases are not in numeric order.
 */
package com.draratro.snei.mu.phone.offline.mode;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draratro.snei.mu.nutil.Logger;

class OfflineModeHandler extends
		Handler {

	final OfflineModeTask owner;

	OfflineModeHandler(OfflineModeTask task) {
		this.owner = task;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				Logger.debug("Request message - MESSAGE_MODE_CHANGE_REQUEST_START");
				// Fetched before the first step because activateDevice passes it to
				// NetworkStateHelper.
				this.owner.connectivityManager = (ConnectivityManager) this.owner.appContext.getSystemService("connectivity");
				this.owner.enterOfflineMode();
				break;
			case 5:
				Logger.debug("Request message - MESSAGE_MODE_CHANGE_OFFLINE_MOVE_OK");
				this.owner.checkOfflineAvailable();
				break;
			case 2:
				Logger.debug("Request message - MESSAGE_MODE_CHANGE_GET_OFFLINE_SONG_COUNT");
				this.owner.countOfflineSongs();
				break;
			case 0:
				Logger.debug("Request message - SEAMLESS_OFFLINE_MSG_FINISH_TASK");
				// arg1 carries the result code, and runInBackground returns this stored value
				// after the loop quits.
				this.owner.result = message.arg1;
				// When a user-initiated run fails, prefetch mode is set back to true, undoing the
				// false that countOfflineSongs and checkExpiry set if they ran.
				if (this.owner.result != 0 && OfflineModeTask.userInitiated) {
					this.owner.prefetchHelper.setPrefetchMode(true);
				}
				// Ends Looper.loop in runInBackground; messages still queued are dropped.
				Looper.myLooper().quit();
				break;
			case 3:
				Logger.debug("Request message - MESSAGE_MODE_CHANGE_CHECK_REMAINING_DAYS");
				this.owner.checkExpiry();
				break;
			case 4:
				Logger.debug("Request message - MESSAGE_MODE_CHANGE_GET_REMAINING_DAYS_OK");
				this.owner.moveToOfflineStorage();
				break;
			case 6:
				Logger.debug("Request message - MESSAGE_MODE_CHANGE_CHECK_OFFLINE_WRITE_OK");
				this.owner.writeOfflineModeToPrefs();
				break;
			case 7:
				Logger.debug("Request message - MESSAGE_MODE_CHANGE_OFFLINE_ACTIVATION");
				this.owner.activateDevice();
				break;
		}
	}
}
