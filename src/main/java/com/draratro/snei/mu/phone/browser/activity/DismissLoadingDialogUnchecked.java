/*
 * Runnable that dismisses the activity's progress dialog when isShowing reports true.
 * progressDialog must already be assigned when it runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissLoadingDialogUnchecked implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	DismissLoadingDialogUnchecked(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;

	}

	public void run() {

		if (home.progressDialog.isShowing()) {
			home.progressDialog.dismiss();
		}

	}

}
