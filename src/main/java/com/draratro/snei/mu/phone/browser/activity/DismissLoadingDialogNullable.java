/*
 * Runnable that calls dismiss on the activity's progress dialog if the field holds one. A null
 * field makes it a no-op.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DismissLoadingDialogNullable implements Runnable {
	final ActivityMyLibraryPlaylistTrackHome home;

	DismissLoadingDialogNullable(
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
