/*
 * Starts the owner's list loader by calling its execute method each time this runnable is run.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * New release chart tracks runnable.
 */
class NewReleaseChartTracksRunnable implements Runnable {

	final ActivityNewReleaseChartTracks owner;

	NewReleaseChartTracksRunnable(final ActivityNewReleaseChartTracks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.listLoader.execute();
	}

}
