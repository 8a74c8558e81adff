/*
 * Runnable that dismisses the activity's progress dialog whenever the field is non-null, whether
 * or not it is showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissLoadingDialogGuarded implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	DismissLoadingDialogGuarded(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;

	}

	public void run() {
		if (home.progressDialog != null) {
			home.progressDialog.dismiss();

		}
	}

}
