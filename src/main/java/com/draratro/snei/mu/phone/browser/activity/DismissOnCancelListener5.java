package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class DismissOnCancelListener5 implements DialogInterface.OnCancelListener {

	final ActivityMyLibraryPlaylistTrackHome home;

	DismissOnCancelListener5(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		this.home = activityMyLibraryPlaylistTrackHome;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		dialog.dismiss();

	}

}
