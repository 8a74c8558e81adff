package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class DismissPlaylistProgressTask.
 */
class DismissPlaylistProgressTask implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new dismiss playlist progress task.
     *
     * @param home the activity my library playlist home
     */
    DismissPlaylistProgressTask(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Requires home.progressDialog to be set when this runs; it is dismissed whether or not it
        // is showing.
        home.progressDialog.dismiss();
    }
}
