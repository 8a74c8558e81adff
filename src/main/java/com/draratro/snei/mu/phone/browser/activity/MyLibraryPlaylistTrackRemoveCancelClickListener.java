/*
 * Click listener that ignores both the clicked button and the interface passed to onClick, and
 * acts only on the AlertDialog stored at construction.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Closes the dialog given at construction; cancel() also runs its cancel listener.
 */
class MyLibraryPlaylistTrackRemoveCancelClickListener implements OnClickListener {
	final ActivityMyLibraryPlayListTrack activity;
	final AlertDialog dialog;
	
	MyLibraryPlaylistTrackRemoveCancelClickListener(ActivityMyLibraryPlayListTrack activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The parameter named dialog shadows the field, so this. is needed to reach the stored
		// AlertDialog.
		this.dialog.cancel();
	}
}
