/*
 * Prepares the playlist track screen when run. It disables the track list and refreshes the
 * activity's playlist object from the offline cache. It then gets a list loader, points it at the
 * playlist's first tracks and starts a reset-and-load. The adapter taken from the loader gets the
 * playlist as a header item. If the adapter then holds exactly one item, a LoadTrackCallback is
 * registered so that a page-deselected event resets and reloads the list again.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.actionparam.TrackByGuidParam;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistTrackAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

/**
 * Set up the track adapter and load the initial playlist tracks.
 *
 */
class PlaylistTrackHomeLoadTracksRunnable implements Runnable {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing Activity.
     */
    PlaylistTrackHomeLoadTracksRunnable(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.trackListView != null) {
            activity.trackListView.setEnabled(false);
        }

        // dataObject is replaced only when both parentActivity and the current data object exist,
        // and the lookup is keyed by the current object's guid.
        if (activity.parentActivity != null && activity.getDataObject() != null) {
            activity.dataObject = OfflineCacheCheckUtil.getPlaylist(activity.parentActivity
                    .getApplicationContext(), activity.getDataObject().getGuid());
        }

        activity.updateDragState();

        activity.listLoader = activity.getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST_TRACK",
                BrowseType.MYLIB_PLAYLIST_TRACK);
        if (activity.playlistId != null) {
            // Load initial data
            final TrackByGuidParam param = new TrackByGuidParam(activity.playlistId);

            if (param != null) {
                // The range 0 to 100 bounds the first request made for the playlist's tracks.
                param.setRange(0, 100);
            }
            if (activity.listLoader != null) {
                if (param != null) {
                    activity.listLoader.setActionParam(param);
                }

                // The adapter is read back from the loader's listener, so the cast holds only if
                // the loader was created with a PlaylistTrackAdapter.
                activity.trackAdapter = (PlaylistTrackAdapter) activity.listLoader.getListener();
                if (activity.trackAdapter != null) {
                    activity.trackAdapter.addHeaderItem(activity.dataObject);
                }
                activity.resetListAndLoad();
            }
        }

        // A count of 1 means the adapter holds a single item, such as only the header added above.
        if (activity.trackAdapter != null && activity.trackAdapter.getItemCount() == 1) {
            activity.trackAdapter.setDataLoadListener(new LoadTrackCallback(this));
        }
    }
}
