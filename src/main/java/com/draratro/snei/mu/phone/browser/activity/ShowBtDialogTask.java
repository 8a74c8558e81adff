package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;

/**
 * The Class ShowBtDialogTask.
 */
class ShowBtDialogTask implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new show bt dialog task.
     *
     * @param home the activity my library playlist home
     */
    ShowBtDialogTask(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Closes any showing progress dialog first so it does not stay open behind the new dialog.
        if (home.progressDialog != null) {
            if (home.progressDialog.isShowing()) {
                home.progressDialog.dismiss();
            }
        }
        // Replaces wifiWarningDialog on every run; CancelBtDialogClickListener later saves the
        // preference through this field.
        home.wifiWarningDialog = new DownloadViaWifiDialog(home.getApplicationContext(), home,
                home.dialogListener, home.wifiWarningClickListener);
        home.wifiWarningDialog.show();
    }
}
