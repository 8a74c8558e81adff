/*
 * Calls the activity's loadSlideAnimations on every run; unlike the deferred variant, it checks no
 * mode-change flag.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runnable to delay refresh of list
 *
 */
class TrackReloadRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack trackActivity;
    TrackReloadRunnable(ActivityMyLibraryPlayListTrack thisActivity) {
        trackActivity = thisActivity;
    }

    @Override
    public void run() {
        trackActivity.loadSlideAnimations();
    }
}
