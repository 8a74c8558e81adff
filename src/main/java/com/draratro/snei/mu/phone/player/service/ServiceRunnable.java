/*
 * Posts message code 32 to the service's renewHandler; 32 is the code MessageCallback maps to
 * renewTicket.
 */
package com.draratro.snei.mu.phone.player.service;

class ServiceRunnable implements Runnable {

	final PlayerService service;

	ServiceRunnable(PlayerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.renewHandler.sendMessage(service.renewHandler.obtainMessage(32));
	}

}
