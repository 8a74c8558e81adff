package com.draratro.snei.mu.phone.browser.activity;

/**
 * Gives the selection dialog the application context, then shows it; playerManager must be
 * non-null.
 */
class PlaylistAdapterStarter implements Runnable {
	final PlaylistCreateListener4 owner;
	PlaylistAdapterStarter(PlaylistCreateListener4 listener) {
		owner = listener;
	}
	@Override
	public void run() {
		owner.base.playerManager.setContext(owner.base.getApplicationContext());
		owner.base.playerManager.show2();
	}
	
}
