/*
 * Starts the owner's list loader by calling its execute method each time this runnable is run.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Player album tracks runnable.
 */
class PlayerAlbumTracksRunnable implements Runnable {
	final ActivityPlayerViewAlbumTrack owner;

	PlayerAlbumTracksRunnable(final ActivityPlayerViewAlbumTrack owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.listLoader.execute();
	}
}
