package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;

/**
 * Creates and shows the SD card space warning dialog
 */
class ShowPlaylistDialogTask implements Runnable{
    final ActivityMyLibraryPlayList activity;
    ShowPlaylistDialogTask(ActivityMyLibraryPlayList activity){
    	this.activity = activity;
    }
    
    /**
     * Each run builds a new warning dialog and replaces activity.sdCardWarningDialog. The cancel and retry
     * listeners come from the activity.
     */
    @Override
    public void run() {
	activity.sdCardWarningDialog = new SdCardSpaceWarningDialog(activity.getApplicationContext(), activity,
		activity.playlistDialogCancelListener, activity.retryClickListener);
	activity.sdCardWarningDialog.show();
    }
    
}
