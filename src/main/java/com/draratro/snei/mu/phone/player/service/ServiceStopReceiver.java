/*
 * Its only effect is to pause the service. Unlike PlaybackStopReceiver, it stays registered and
 * leaves the notification flag alone.
 */
package com.draratro.snei.mu.phone.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceStopReceiver extends BroadcastReceiver {

	final PlayerService service;

	ServiceStopReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.pause();
	}

}
