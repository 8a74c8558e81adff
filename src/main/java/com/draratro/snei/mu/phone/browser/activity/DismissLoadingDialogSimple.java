/*
 * Runnable that dismisses the activity's progress dialog if the field is non-null. It does not
 * check whether the dialog is showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissLoadingDialogSimple implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	DismissLoadingDialogSimple(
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
