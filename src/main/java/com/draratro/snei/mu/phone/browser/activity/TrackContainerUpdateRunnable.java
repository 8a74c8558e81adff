/*
 * Passes a playlist item and its prefetch container, captured at construction, to the track
 * adapter's progress update when run.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

/**
 * Runnable to update container status of Track List
 *
 */
class TrackContainerUpdateRunnable implements Runnable {
    final PlaylistItem dataItem;
    final PrefetchItemContainer container;
    final ActivityMyLibraryPlayListTrack trackActivity;
    TrackContainerUpdateRunnable(ActivityMyLibraryPlayListTrack activityMyLibraryPlayListTrack,
            PlaylistItem dataItem, PrefetchItemContainer container) {
        this.trackActivity = activityMyLibraryPlayListTrack;
        this.dataItem = dataItem;
        this.container = container;
    }

    @Override
    public void run() {
        // Does nothing while the adapter is null. Unlike the reload variant, it never reloads the
        // list and never reads the prefetch error flag.
        if (trackActivity.trackAdapter != null) {
            trackActivity.trackAdapter.updatePlaylistProgress(dataItem, container);
        }
    }
}
