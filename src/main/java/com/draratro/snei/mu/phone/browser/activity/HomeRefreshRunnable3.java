package com.draratro.snei.mu.phone.browser.activity;

/**
 * Home refresh runnable 3.
 */
class HomeRefreshRunnable3 implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome owner;

	HomeRefreshRunnable3(final ActivityMyLibraryPlaylistTrackHome owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Each run starts the owner's full prefetch, with no check first.
		owner.startPrefetchAll();
	}
}
