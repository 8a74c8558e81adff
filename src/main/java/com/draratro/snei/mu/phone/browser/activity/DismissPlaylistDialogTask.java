package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class DismissPlaylistDialogTask.
 */
class DismissPlaylistDialogTask implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new dismiss playlist dialog task.
     *
     * @param home the activity my library playlist home
     */
    DismissPlaylistDialogTask(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Does nothing when no progress dialog exists or it is already hidden, so running this
        // more than once changes nothing.
        if (home.progressDialog != null) {
            if (home.progressDialog.isShowing()) {
                home.progressDialog.dismiss();
            }
        }
    }
}
