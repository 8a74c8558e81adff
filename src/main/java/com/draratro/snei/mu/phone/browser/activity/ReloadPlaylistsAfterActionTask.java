package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class ReloadPlaylistsAfterActionTask.
 */
class ReloadPlaylistsAfterActionTask implements Runnable {
    final PlaylistHomeActionProgressListener playlistAction;

    /**
     * Instantiates a new reload playlists after action task.
     *
     * @param playlistAction the playlist action progress listener
     */
    ReloadPlaylistsAfterActionTask(PlaylistHomeActionProgressListener playlistAction) {
        this.playlistAction = playlistAction;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Same reload as ReloadPlaylistsTask, reached through the listener's activity; it is
        // posted after every processed action.
        playlistAction.home.loadSlideAnimations();
    }
}
