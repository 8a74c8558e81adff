package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;

/**
 * The Class ShowPlaylistOptionsDialogTask.
 */
class ShowPlaylistOptionsDialogTask implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new show play list options dialog task.
     *
     * @param home the activity my library playlist home
     */
    ShowPlaylistOptionsDialogTask(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // Each run creates and shows a fresh SdCardSpaceWarningDialog and stores it in sdCardWarningDialog,
        // replacing the previous reference.
        home.sdCardWarningDialog = new SdCardSpaceWarningDialog(home.getApplicationContext(), home, home.cancelBTDialogListener,
                home.sdCardWarningClickListener);
        home.sdCardWarningDialog.show();

    }
}
