package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runnable posted by PlaylistActionProgressListener after every item it fully handles; it reloads
 * the home list through refreshListLoader.
 */
class RefreshAfterPlaylistAction implements Runnable {
    final PlaylistActionProgressListener owner;

    RefreshAfterPlaylistAction(final PlaylistActionProgressListener owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        owner.home.refreshListLoader();
    }
}
