/*
 * Cancel handler for the rename dialog: it cancels the AlertDialog given at construction rather
 * than the DialogInterface passed to onClick.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.inputmethod.InputMethodManager;

/**
 * Cancels the dialog and toggles the soft keyboard.
 */
class DismissRenameDialogClickListener implements OnClickListener
{
	final ActivityMyLibraryPlayListTrack activity;
	final AlertDialog dialog;

	DismissRenameDialogClickListener(ActivityMyLibraryPlayListTrack activity, AlertDialog alert) {
		this.activity = activity;
		this.dialog = alert;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.cancel();
		
		// toggleSoftInput flips the keyboard's current visibility, so the keyboard closes here
		// only if it was open.
		if(activity.imm != null){
			activity.imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}	
}
