package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class DismissPlaylistProgressTaskOther.
 */
class DismissPlaylistProgressTaskOther implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new dismiss playlist progress task.
     *
     * @param home the activity my library playlist home
     */
    DismissPlaylistProgressTaskOther(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Expects home.progressDialog to exist when run; dismiss is called whether or not the
        // dialog is visible.
        home.progressDialog.dismiss();
    }
}
