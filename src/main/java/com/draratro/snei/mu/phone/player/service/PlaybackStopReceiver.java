/*
 * One-shot receiver: it turns off the service's static notification flag, pauses playback and
 * unregisters itself, so it must be registered again to fire again.
 */
package com.draratro.snei.mu.phone.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackStopReceiver extends BroadcastReceiver {

	final PlayerService service;

	PlaybackStopReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PlayerService.notificationEnabled = false;
		service.pause();
		service.unregisterReceiver(this);
	}

}
