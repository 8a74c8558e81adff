/*
 * Confirms a sync from the SD card warning dialog by saving its checkbox preference. It prefetches
 * the current playlist only when the network is allowed, then closes the dialog.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class ConfirmSyncClickListener implements DialogInterface.OnClickListener {

	final ActivityMyLibraryPlaylistTrackHome home;

	ConfirmSyncClickListener(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		home.sdCardWarningDialog.saveCheckboxPreference();
		if (home.isNetworkAllowed())
			home.prefetchPlaylist(home.currentPlaylist);
		dialog.dismiss();
	}

}
