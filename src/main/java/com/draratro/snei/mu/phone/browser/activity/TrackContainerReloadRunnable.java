/*
 * Pushes a prefetch container's progress for a playlist item into the track adapter, then reloads
 * the list once if a prefetch error was flagged.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

/**
 * Runnable to update container status of Track List and reload it if needed
 *
 */
class TrackContainerReloadRunnable implements Runnable {
    final PlaylistItem dataItem;
    final PrefetchItemContainer container;
    final ActivityMyLibraryPlayListTrack trackActivity;

    TrackContainerReloadRunnable(ActivityMyLibraryPlayListTrack activityMyLibraryPlayListTrack,
            PlaylistItem dataItem, PrefetchItemContainer container) {
        this.trackActivity = activityMyLibraryPlayListTrack;
        this.dataItem = dataItem;
        this.container = container;
    }

    @Override
    public void run() {
        // Skipped while the adapter is null; the error check below still runs.
        if (trackActivity.trackAdapter != null) {
            trackActivity.trackAdapter.updatePlaylistProgress(dataItem, container);
        }

        // hasPrefetchError is static, so every instance of the activity shares it. It is cleared
        // right after the reload, so later runs only update progress until the flag is set again.
        if (ActivityMyLibraryPlayListTrack.hasPrefetchError) {
            trackActivity.loadSlideAnimations();
            ActivityMyLibraryPlayListTrack.hasPrefetchError = false;
        }
    }
}
