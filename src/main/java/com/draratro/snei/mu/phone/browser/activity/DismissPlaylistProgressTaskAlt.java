package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class DismissPlaylistProgressTaskAlt.
 */
class DismissPlaylistProgressTaskAlt implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new dismiss playlist progress task.
     *
     * @param home the activity my library playlist home
     */
    DismissPlaylistProgressTaskAlt(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // home.progressDialog must be non-null here; the dialog is dismissed without checking
        // whether it is showing.
        home.progressDialog.dismiss();
    }
}
