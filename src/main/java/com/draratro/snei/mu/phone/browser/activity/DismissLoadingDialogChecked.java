/*
 * Runnable that dismisses the activity's progress dialog if progressDialog is non-null and
 * isShowing returns true. Otherwise it does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissLoadingDialogChecked implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	DismissLoadingDialogChecked(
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
