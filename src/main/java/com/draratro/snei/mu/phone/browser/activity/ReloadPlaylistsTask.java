package com.draratro.snei.mu.phone.browser.activity;

/**
 * The Class ReloadPlaylistsTask.
 */
class ReloadPlaylistsTask implements Runnable {
    final ActivityMyLibraryPlaylistHome home;

    /**
     * Instantiates a new reload playlists task.
     *
     * @param home the activity my library playlist home
     */
    ReloadPlaylistsTask(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Reloading is left entirely to loadSlideAnimations; this task holds no state beyond the
        // activity.
        home.loadSlideAnimations();
    }
}
