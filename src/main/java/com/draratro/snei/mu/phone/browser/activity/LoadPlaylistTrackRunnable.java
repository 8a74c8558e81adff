/*
 * Reloads the track list of the playlist shown by the activity. It disables the list and replaces
 * dataObject with the result of OfflineCacheCheckUtil.getPlaylist for the current GUID, or
 * finishes the parent activity when there is no data object and no prefetch error. It then gets
 * the list loader and gives it a TrackByGuidParam with range 0 to 100. Finally it adds the
 * playlist header to the adapter and restarts loading.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.actionparam.TrackByGuidParam;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistTrackAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

class LoadPlaylistTrackRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack track;

    LoadPlaylistTrackRunnable(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void run() {
        this.track.trackListView.setEnabled(false);
        if (this.track.getDataObject() != null) {
            this.track.dataObject = OfflineCacheCheckUtil.getPlaylist(this.track.parentActivity.getApplicationContext(), this.track.getDataObject().getGuid());
        } else if (!ActivityMyLibraryPlayListTrack.hasPrefetchError) {
            this.track.parentActivity.finish();
        }
        this.track.updateDragState();
        this.track.listLoader = this.track.getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST_TRACK", BrowseType.MYLIB_PLAYLIST_TRACK);
        // param stays null when playlistId is null, and that null is still passed to the loader.
        TrackByGuidParam param = null;
        if (this.track.playlistId != null) {
            param = new TrackByGuidParam(this.track.playlistId);
            param.setRange(0, 100);
        }
        if (this.track.listLoader != null) {
            this.track.readDataObjectExtra();
            this.track.listLoader.setActionParam(param);
            this.track.trackAdapter = (PlaylistTrackAdapter) this.track.listLoader.getListener();
            // The header row is added only when both the adapter and the refreshed data object
            // exist.
            if (!(this.track.trackAdapter == null || this.track.dataObject == null)) {
                this.track.trackAdapter.addHeaderItem(this.track.dataObject);
            }
            this.track.resetListAndLoad();
        }
    }
}
