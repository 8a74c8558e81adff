/*
 * On receipt it logs and sets the ended flag in the PlayerSettings singleton to false; the service
 * reference it stores is not used here.
 */
package com.draratro.snei.mu.phone.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;

class ErrorReceiver extends BroadcastReceiver {

	final PlayerService service;

	ErrorReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("PlayerService.onReceive() - Receive broadcast to handle error");
		PlayerSettings.getInstance().setEnded(false);
	}

}
