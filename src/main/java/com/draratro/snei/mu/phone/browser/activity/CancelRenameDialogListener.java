/*
 * Handles the negative button of the rename dialog: it cancels the dialog given at construction,
 * then toggles the soft keyboard through the activity's input method manager when one exists.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * OnClick listener for negative button and setonCancelListener
 * 
 */
class CancelRenameDialogListener implements DialogInterface.OnClickListener{
	final ActivityMyLibraryPlayList activity;
	final AlertDialog dialog;
	
	CancelRenameDialogListener(ActivityMyLibraryPlayList activity, AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(DialogInterface di, int which) {
    	dialog.cancel();
    	// A null manager skips the keyboard step; the dialog has already been cancelled by then.
    	if(activity.inputMethodManager!= null){
    		// toggleSoftInput flips the keyboard's current state, so a keyboard left open by the
    		// name field is hidden.
    		activity.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    	}
    }

    
    
}
