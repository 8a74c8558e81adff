/*
 * Default OK handler for LoadingInfoDialog's info dialog; it only dismisses the clicked dialog and
 * does not bring the progress dialog back.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class LoadingInfoDismissClickListener implements DialogInterface.OnClickListener {
    final LoadingInfoDialog owner;

    LoadingInfoDismissClickListener(final LoadingInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    	dialog.dismiss();
    	
    }
}
