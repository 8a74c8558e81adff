package com.draratro.snei.mu.phone.browser.activity;

/**
 * Runnable to reset the list count and refresh the track adapter
 *
 */
class TrackAdapterRefreshRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack trackActivity;
    TrackAdapterRefreshRunnable(ActivityMyLibraryPlayListTrack thisActivity) {
        trackActivity = thisActivity;
    }

    @Override
    public void run() {
        if (trackActivity.trackAdapter != null) {
            // The count is reset before notifying so the list re-reads its size. Nothing happens
            // while there is no adapter.
            trackActivity.trackAdapter.resetListCount();
            trackActivity.trackAdapter.notifyDataSetChanged();
        }
    }
}
