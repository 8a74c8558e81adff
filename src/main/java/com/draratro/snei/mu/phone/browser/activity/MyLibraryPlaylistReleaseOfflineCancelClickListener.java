/*
 * Click listener that dismisses whichever dialog delivered the click, for any button index, so one
 * instance can serve as a release-offline dialog's cancel action.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/** Simple listener that dismisses the clicked dialog */
class MyLibraryPlaylistReleaseOfflineCancelClickListener implements DialogInterface.OnClickListener{
    final ActivityMyLibraryPlayList activity;
    
    MyLibraryPlaylistReleaseOfflineCancelClickListener(ActivityMyLibraryPlayList activity){
	this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
   
    
}
