/*
 * Applies a prefetch container's status to the track list. It dismisses a showing progress dialog,
 * then passes the container's item name and max item count to the adapter's download status and
 * redraws the list.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

/**
 * Runnable to update offline status of Track List
 *
 */
class TrackPrefetchStatusUpdateRunnable implements Runnable {
    final PlaylistItem dataItem;
    final PrefetchItemContainer container;
    final ActivityMyLibraryPlayListTrack trackActivity;

    TrackPrefetchStatusUpdateRunnable(ActivityMyLibraryPlayListTrack activityMyLibraryPlayListTrack,
            PlaylistItem dataItem, PrefetchItemContainer container) {
        this.trackActivity = activityMyLibraryPlayListTrack;
        this.dataItem = dataItem;
        this.container = container;
    }

    @Override
    public void run() {
        // The dialog is dismissed whether or not the adapter exists.
        if (trackActivity.progressDialog != null && trackActivity.progressDialog.isShowing()) {
            trackActivity.progressDialog.dismiss();
        }

        if (trackActivity.trackAdapter != null) {
            // Passes the container's name and item count; the last argument is always 0
            // here.
            trackActivity.trackAdapter.updateDownloadStatus(dataItem, container.itemName,
                    container.maxItems, 0);
            // Makes the list rebind its rows so the new download status is drawn.
            trackActivity.trackAdapter.notifyDataSetChanged();
        }
    }
}
