/*
 * Syncs the playlist activity's offline status when run, so the sync can be posted to a handler or
 * a thread as a Runnable.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runnable to sync the offline status
 *
 */
class PlaylistReloadRunnable implements Runnable {
    final ActivityMyLibraryPlayList playlistActivity;
    PlaylistReloadRunnable(ActivityMyLibraryPlayList thisActivity) {
        playlistActivity = thisActivity;
    }

    @Override
    public void run() {
        playlistActivity.syncOfflineStatus();
    }
}
