package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runnable to reload the list unless a reload is suppressed once
 *
 */
class TrackDeferredReloadRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack trackActivity;
    TrackDeferredReloadRunnable (ActivityMyLibraryPlayListTrack thisActivity) {
        trackActivity = thisActivity;
    }

    @Override
    public void run() {
        // The static mode-change flag skips exactly one reload and is cleared here, so the following run
        // reloads.
        if (ActivityMyLibraryPlayListTrack.sModeChangeRequested)
            ActivityMyLibraryPlayListTrack.sModeChangeRequested = false;
        else
            trackActivity.loadSlideAnimations();
    }
}
