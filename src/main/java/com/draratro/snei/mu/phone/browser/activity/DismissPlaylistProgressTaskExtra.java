package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class DismissPlaylistProgressTaskExtra.
 */
class DismissPlaylistProgressTaskExtra implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new dismiss playlist progress task.
     *
     * @param home the activity my library playlist home
     */
    DismissPlaylistProgressTaskExtra(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // home.progressDialog has to be assigned before this runs; it is dismissed whether shown
        // or not.
        home.progressDialog.dismiss();
    }
}
