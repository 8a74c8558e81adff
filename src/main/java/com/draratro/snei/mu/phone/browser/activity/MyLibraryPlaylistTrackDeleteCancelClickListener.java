/*
 * Cancel handler for the delete confirmation: it cancels the AlertDialog stored at construction,
 * which the onClick parameter of the same name shadows.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class MyLibraryPlaylistTrackDeleteCancelClickListener implements OnClickListener {
	final ActivityMyLibraryPlayListTrack activity;
	final AlertDialog dialog;

	MyLibraryPlaylistTrackDeleteCancelClickListener(ActivityMyLibraryPlayListTrack activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// this.dialog is needed to reach the stored AlertDialog instead of the DialogInterface
		// argument.
		this.dialog.cancel();
	}
}
