package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class ShowPleaseWaitMessage2 implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	ShowPleaseWaitMessage2(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
	}

	/**
	 * When run, this passes the please-wait text id to getTrackIndexAt.
	 */
	public void run() {
		home.getTrackIndexAt(R.string.PLEASE_WAIT_TXT);
	}
}
