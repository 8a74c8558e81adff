/*
 * Executes the activity's list loader when run. listLoader must already be set on the activity
 * before this runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runnable to start the list loader
 *
 */
class TrackIndicatorRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack trackActivity;
    TrackIndicatorRunnable(ActivityMyLibraryPlayListTrack thisActivity) {
        trackActivity = thisActivity;
    }

    @Override
    public void run() {
        trackActivity.listLoader.execute();
    }
}
