package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.action.BrowseAction;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.AlbumItem;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.AddToPlaylistDialog;
import com.draratro.snei.mu.phone.browser.dialog.CreatePlaylistDialog;

import java.util.ArrayList;

/**
 * Called when the playlists have been loaded: offers to create a playlist
 * when none exists, otherwise lets the user pick one.
 */
class PlaylistCreateListener3 implements PageChangeListener {
    /**
     * owning activity
     */
    final ActivityMyLibraryBase activity;

    PlaylistCreateListener3(ActivityMyLibraryBase base) {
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
            if (activity.selectedItem instanceof AlbumItem) {
                itemType = 3;
            }
            if (activity.selectedItem instanceof TrackItem) {
                itemType = 2;
            }
            if (activity.selectedItem instanceof ArtistItem) {
                itemType = 4;
            }
            activity.playlistAdapter = (PlaylistListAdapter) activity.playlistAction.getListener();
            // A count of exactly 1 is the empty case; a count of 0 falls through to the
            // pick-a-playlist branch.
            if (activity.playlistAdapter.getCount() - 1 == 0) {
                // No playlist yet, offer to create one
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                // The dialog is built once and reused; later calls only update it with the new
                // item type.
                if (activity.createPlaylistDialog == null) {
                    activity.createPlaylistDialog = new CreatePlaylistDialog(activity.refreshNpStatus(),
                            activity.selectedItem.getGuid(), itemType, null, activity.playlistListener);
                } else {
                    activity.createPlaylistDialog.update("", itemType, null);
                }
                // Context and mode are set again on every show, for a new or a reused dialog
                // alike.
                activity.createPlaylistDialog.setContext(activity.refreshNpStatus());
                activity.createPlaylistDialog.setMode(1);
                activity.createPlaylistDialog.show();
            } else {
                // Copies the adapter's playlists into a new list for the dialog.
                activity.playlists = new ArrayList<>(activity.playlistAdapter.getPlaylists());
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                BrowseAction playlistBrowseAction = activity.createAction("ACTIVITY_MY_LIBRARY_PLAYLIST",
                        BrowseType.MYLIB_PLAYLIST);
                // Built once and reused; later calls update it with the current playlists,
                // selected item id and type.
                if (activity.addToPlaylistDialog == null) {
                    activity.addToPlaylistDialog = new AddToPlaylistDialog(activity.refreshNpStatus(),
                            activity.playlists, activity.selectedItem.getGuid(), itemType, playlistBrowseAction,
                            activity.playlistListener, activity.selectedItem);
                } else {
                    activity.addToPlaylistDialog.update(activity.playlists, activity.selectedItem.getGuid(),
                            itemType, null);
                }
                // runOnUiThread runs the show at once when already on the UI thread, otherwise
                // posts it there.
                activity.runOnUiThread(new LibraryStartupTask(this));
            }
        }
    }
}
