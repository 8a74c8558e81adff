/*
 * Runnable that dismisses the activity's progress dialog if one has been assigned. It does not
 * check isShowing first.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissProgressIndicator implements Runnable {

	final ActivityMyLibraryPlaylistTrackHome home;

	DismissProgressIndicator(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
	}

	public void run() {
		// dismiss progress indicator
		if (home.progressDialog != null) {
			home.progressDialog.dismiss();
		}

	}

}
