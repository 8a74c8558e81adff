/*
 * Runs activity.loadSlideAnimations unconditionally on the thread that executes this runnable,
 * holding no state beyond the activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runs the activity's slide animation loading
 */
class ReloadPlaylistsOnResumeRunnable implements Runnable {

    ReloadPlaylistsOnResumeRunnable(final ActivityMyLibraryPlaylistHome activity) {
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;

    @Override
    public void run() {
        activity.loadSlideAnimations();
    }
}
