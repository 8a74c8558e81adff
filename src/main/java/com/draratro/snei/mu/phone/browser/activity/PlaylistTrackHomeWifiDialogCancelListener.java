/*
 * Handles cancelling a dialog on the playlist track screen by dismissing it, with no other change
 * to the activity's state.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class PlaylistTrackHomeWifiDialogCancelListener implements DialogInterface.OnCancelListener {

	final ActivityMyLibraryPlaylistTrackHome home;

	PlaylistTrackHomeWifiDialogCancelListener(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		this.home = activityMyLibraryPlaylistTrackHome;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		dialog.dismiss();

	}

}
