/*
 * Handles cancelling a dialog on the playlist track screen: it may start a prefetch of the
 * activity's current playlist, then dismisses the dialog.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class PlaylistTrackHomeSdCardWarningCancelListener implements DialogInterface.OnCancelListener {

	final ActivityMyLibraryPlaylistTrackHome home;

	PlaylistTrackHomeSdCardWarningCancelListener(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The prefetch runs only when the activity reports network use as allowed; the dialog is
		// dismissed either way.
		if (home.isNetworkAllowed()) {
			home.prefetchPlaylist(home.currentPlaylist);
		}
		dialog.dismiss();

	}

}
