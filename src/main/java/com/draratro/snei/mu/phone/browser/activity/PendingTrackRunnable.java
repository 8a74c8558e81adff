/*
 * Holds one pending playlist item with a flag and, when run, passes both to the owner's
 * updateOfflineState.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

/**
 * Pending track runnable.
 */
class PendingTrackRunnable implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome owner;
	private PlaylistItem pendingData;
	private boolean pendingFlag;

	PendingTrackRunnable(final ActivityMyLibraryPlaylistTrackHome owner) {
		this.owner = owner;
		this.pendingData = null;
		this.pendingFlag = false;
	}

	/**
	 * Overwrites any earlier pair, so only the latest values reach run; before the first call, run
	 * passes null and false.
	 */
	public void setPendingTrack(final PlaylistItem track, final boolean flag) {
		this.pendingData = track;
		this.pendingFlag = flag;
	}

	@Override
	public void run() {
		this.owner.updateOfflineState(pendingData, pendingFlag);
	}
}
