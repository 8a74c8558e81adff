/*
 * Cancel listener that dismisses the dialog passed to onCancel, for example after the back key
 * cancels it, whatever dialog it is registered on.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/** Simple listener that only dismisses the dialog */
class MyLibraryPlaylistWifiDialogCancelListener implements DialogInterface.OnCancelListener{
    final ActivityMyLibraryPlayList activity;
    MyLibraryPlaylistWifiDialogCancelListener(ActivityMyLibraryPlayList activity){
	this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
	dialog.dismiss();
    }
}
