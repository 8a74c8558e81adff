/*
 * Dismisses the dialog when it is cancelled, so a cancel closes it the same way a button click
 * does.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 * onCancel(), simply make sure the dialog is gone.
 *
 */
class DismissCancelListener implements DialogInterface.OnCancelListener {

	final SolsMusicBaseActivity activity;
	
    DismissCancelListener(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
	    public void onCancel(DialogInterface dialog) {
	        dialog.dismiss();
	    }
}
