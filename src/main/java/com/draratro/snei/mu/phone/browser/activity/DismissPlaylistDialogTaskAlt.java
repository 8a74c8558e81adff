package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class DismissPlaylistDialogTaskAlt.
 */
class DismissPlaylistDialogTaskAlt implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new dismiss playlist dialog task.
     *
     * @param home the activity my library playlist home
     */
    DismissPlaylistDialogTaskAlt(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // With no progress dialog, or one already hidden, this does nothing, so it may run
        // repeatedly with the same result.
        if (home.progressDialog != null) {
            if (home.progressDialog.isShowing()) {
                home.progressDialog.dismiss();
            }
        }
    }
}
