/*
 * Runnable that dismisses progressDialog on the activity only after checking that it is non-null
 * and currently showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissLoadingDialogSafe implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	DismissLoadingDialogSafe(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;

	}

	public void run() {
		if (home.progressDialog != null) {
			if (home.progressDialog.isShowing()) {
				home.progressDialog.dismiss();
			}
		}
	}

}
