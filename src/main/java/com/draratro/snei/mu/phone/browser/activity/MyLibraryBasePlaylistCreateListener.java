package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;

import java.util.ArrayList;

/**
 * Called when the playlists have been loaded: offers to create a playlist
 * when none exists, otherwise lets the user pick one.
 */
class MyLibraryBasePlaylistCreateListener implements PageChangeListener {
    /**
     * owning activity
     */
    final ActivityMyLibraryBase activity;

    MyLibraryBasePlaylistCreateListener(ActivityMyLibraryBase base) {
        activity = base;
    }

    @Override
    public void onPageSelected(int p) {
        // Does nothing
    }

    @Override
    public void onPageDeselected(int p) {
        // Reacts only to PLAYLIST_CREATE, and only while no loading dialog exists or it is still
        // showing.
        if (p == BrowseType.PLAYLIST_CREATE.ordinal()
                && (activity.loadingDialog == null || activity.loadingDialog.isShowing())) {
            // Type of the item to be added to a playlist
            int itemType = 0;
            // Type codes: track 2, album 3, artist 4, anything else 0. The checks run in this
            // order, so a later match overrides an earlier one.
            if (activity.selectedData instanceof ReleaseItem) {
                itemType = 3;
            }
            if (activity.selectedData instanceof TrackItem) {
                itemType = 2;
            }
            if (activity.selectedData instanceof ArtistItem) {
                itemType = 4;
            }
            activity.playlistController = (PlaylistChooserAdapter) activity.playlistRequest.getListener();
            // A count of exactly 1 is the empty case; a count of 0 falls through to the
            // pick-a-playlist branch.
            if (activity.playlistController.getCount() - 1 == 0) {
                // No playlist yet, offer to create one
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                // The dialog is built once and reused; later calls only update it with the new
                // item and its type.
                if (activity.pendingTask == null) {
                    activity.pendingTask = new PlaylistNameDialog(activity.refreshNpStatus(),
                            activity.selectedData.getGuid(), itemType, null, activity.actionQueue);
                } else {
                    activity.pendingTask.setGuid(activity.selectedData.getGuid(), itemType, null);
                }
                // Context and playlist count are set again on every show, for a new or a reused
                // dialog alike.
                activity.pendingTask.setContext(activity.refreshNpStatus());
                activity.pendingTask.setPlaylistCount(1);
                activity.pendingTask.showDialog();
            } else {
                // Copies the adapter's playlists into a new list for the dialog.
                activity.itemList = new ArrayList<>(activity.playlistController.resetListCount());
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                BrowseSession playlistBrowseAction = activity.getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST",
                        BrowseType.MYLIB_PLAYLIST);
                // Built once and reused; later calls update it with the current playlists,
                // selected item id and type.
                if (activity.playlistHandler == null) {
                    activity.playlistHandler = new PlaylistSelectionDialog(activity.refreshNpStatus(),
                            activity.itemList, activity.selectedData.getGuid(), itemType, playlistBrowseAction,
                            activity.actionQueue, activity.selectedData);
                } else {
                    activity.playlistHandler.updateItems(activity.itemList, activity.selectedData.getGuid(),
                            itemType, null);
                }
                // runOnUiThread runs the show at once when already on the UI thread, otherwise
                // posts it there.
                activity.runOnUiThread(new LibraryStartupTask(this));
            }
        }
    }
}
