package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class ShowPleaseWaitNotice implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	ShowPleaseWaitNotice(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
	}

	/**
	 * When run, this passes the please-wait text id to showProgressDialog.
	 */
	public void run() {
		home.showProgressDialog(R.string.PLEASE_WAIT_TXT);
	}
}
