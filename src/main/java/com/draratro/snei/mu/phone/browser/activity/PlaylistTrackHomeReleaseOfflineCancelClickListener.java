/*
 * Dialog click listener whose onClick dismisses the clicked dialog, whatever button index it
 * receives.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class PlaylistTrackHomeReleaseOfflineCancelClickListener implements DialogInterface.OnClickListener {
	PlaylistTrackHomeReleaseOfflineCancelClickListener(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		this.home = activityMyLibraryPlaylistTrackHome;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
	final ActivityMyLibraryPlaylistTrackHome home;
}
