/*
 * Runnable that closes the activity's progress dialog when one exists and is visible. A null or
 * hidden dialog is left untouched.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissLoadingDialogOnUi implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	DismissLoadingDialogOnUi(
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
