package com.draratro.snei.mu.phone.browser.activity;

/**
 * Restarts the playlist track screen's prefetch from its retry row.
 */
class PlaylistTrackHomePrefetchRetryRunnable implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome owner;

	PlaylistTrackHomePrefetchRetryRunnable(final ActivityMyLibraryPlaylistTrackHome owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Each run starts the owner's full prefetch, with no check first.
		owner.startPrefetchAll();
	}
}
