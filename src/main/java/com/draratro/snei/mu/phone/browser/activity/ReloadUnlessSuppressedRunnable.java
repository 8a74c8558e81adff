package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runs the activity's slide animation loading, unless a mode change was requested; in that case the request flag is
 * cleared instead.
 */
class ReloadUnlessSuppressedRunnable implements Runnable {

    ReloadUnlessSuppressedRunnable(final ActivityMyLibraryPlaylistHome activity) {
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;

    @Override
    public void run() {

        // The static flag skips exactly one reload and is then cleared, so the next run reloads.
        // It is shared by every instance.
        if (ActivityMyLibraryPlaylistHome.sModeChangeRequested) {
            ActivityMyLibraryPlaylistHome.sModeChangeRequested = false;
        } else {
            activity.loadSlideAnimations();
        }
    }
}
