package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class DismissPlaylistDialogTaskOther.
 */
class DismissPlaylistDialogTaskOther implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new dismiss playlist dialog task.
     *
     * @param home the activity my library playlist home
     */
    DismissPlaylistDialogTaskOther(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // A missing or hidden progress dialog is left alone, so posting this after the dialog is
        // gone has no effect.
        if (home.progressDialog != null) {
            if (home.progressDialog.isShowing()) {
                home.progressDialog.dismiss();
            }
        }
    }
}
