package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnCancelListener {

	final ActivityMyLibraryPlaylistTrackHome home;

	CancelDialogListener2(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (home.isNetworkAllowed()) {
			home.prefetchPlaylist(home.currentPlaylist);
		}
		dialog.dismiss();

	}

}
