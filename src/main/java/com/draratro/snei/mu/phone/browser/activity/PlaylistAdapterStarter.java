/*
 * Runnable that the playlist-create listener posts to the UI thread; it gives the playlist
 * selection dialog the application context and then shows it.
 */
package com.draratro.snei.mu.phone.browser.activity;

class PlaylistAdapterStarter implements Runnable {
	final SearchBasePlaylistCreateListener owner;
	PlaylistAdapterStarter(SearchBasePlaylistCreateListener listener) {
		owner = listener;
	}
	@Override
	public void run() {
		owner.base.playerManager.setContext(owner.base.getApplicationContext());
		owner.base.playerManager.showPlaylistSelection();
	}
	
}
