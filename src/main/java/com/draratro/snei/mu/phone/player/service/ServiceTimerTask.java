/*
 * When the timer fires, it calls renewTicketAsync on the service with the restart flag fixed at
 * construction. It runs on the Timer's own thread.
 */
package com.draratro.snei.mu.phone.player.service;

import java.util.TimerTask;

class ServiceTimerTask extends TimerTask {

	final PlayerService service;
	final boolean restart;

	ServiceTimerTask(PlayerService service, boolean restart) {
		this.service = service;
		this.restart = restart;
	}

	@Override
	public void run() {
		service.renewTicketAsync(restart);
	}

}
