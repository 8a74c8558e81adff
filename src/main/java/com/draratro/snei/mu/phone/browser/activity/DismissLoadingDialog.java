/*
 * Runnable that closes the activity's progress dialog only when the field is set and the dialog is
 * showing. A null or hidden dialog is left alone.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissLoadingDialog implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	DismissLoadingDialog(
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
