/*
 * Calls the activity's loadSlideAnimations on whichever thread runs it, with no other work or
 * check.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runs the activity's slide animation loading
 */
class ReloadPlaylistsOnDismissRunnable implements Runnable {

    ReloadPlaylistsOnDismissRunnable(ActivityMyLibraryPlaylistHome activity) {
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;

    @Override
    public void run() {
        activity.loadSlideAnimations();
    }
}
