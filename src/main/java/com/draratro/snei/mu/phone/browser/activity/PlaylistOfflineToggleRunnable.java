package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runnable to toggle offline download of the Play List
 */
class PlaylistOfflineToggleRunnable implements Runnable {
    final ActivityMyLibraryPlayList playlistActivity;

    PlaylistOfflineToggleRunnable(ActivityMyLibraryPlayList thisActivity) {
        playlistActivity = thisActivity;
    }

    @Override
    public void run() {
        // Wraps toggleOfflineDownload so it can be posted to a handler or thread.
        playlistActivity.toggleOfflineDownload();
    }
}
