package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

/**
 * The Class RefreshPlaylistAdapterTask.
 */
class RefreshPlaylistAdapterTask implements Runnable {
    /**
     * currentLoader must be an AdapterBrowserBase when run() executes, or the cast throws
     * ClassCastException.
     */
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new refresh playlist adapter task.
     *
     * @param home the activity my library playlist home
     */
    RefreshPlaylistAdapterTask(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // reset current adapter
        ((AdapterBrowserBase) home.currentLoader).reset();
    }
}
