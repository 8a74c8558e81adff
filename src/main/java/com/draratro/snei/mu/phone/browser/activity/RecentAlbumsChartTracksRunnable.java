/*
 * Starts the owner's list loader by calling its execute method each time it runs, so the load can
 * be passed around as a Runnable.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Recent albums chart tracks runnable.
 */
class RecentAlbumsChartTracksRunnable implements Runnable {

	final ActivityRecentlyAddedAlbumsChartTracks owner;

	RecentAlbumsChartTracksRunnable(final ActivityRecentlyAddedAlbumsChartTracks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.listLoader.execute();
	}

}
