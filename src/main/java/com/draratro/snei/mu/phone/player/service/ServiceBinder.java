/*
 * Binder wrapping the PlayerService, which PlayerServiceConnection unwraps into a PlayerRemote
 * handle.
 */
package com.draratro.snei.mu.phone.player.service;

import android.os.Binder;

public class ServiceBinder extends Binder {

	final PlayerService service;

	public ServiceBinder(PlayerService service) {
		this.service = service;
	}

	PlayerService getService() {
		return service;
	}

}
