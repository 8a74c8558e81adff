/*
 * When the playlist-creation page is left, picks a playlist dialog for activity.selectedData. A
 * numeric type code is derived from the selected item's class. The chooser adapter is then taken
 * from createPlaylistLoader, and its row count decides the branch. A count of 1 shows
 * PlaylistNameDialog. A larger count fills activity.itemList, prepares PlaylistSelectionDialog and
 * hands BrowseBaseLoadRunnable to the UI thread. Both dialogs are cached on the activity
 * (pendingTask, playlistFetcher) and reused on later calls.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;

import java.util.ArrayList;

/**
 * Page listener that shows the playlist name dialog or the playlist selection dialog when the playlist creation page
 * is deselected.
 */
class BrowseCreatePlaylistListener implements PageChangeListener {

    BrowseCreatePlaylistListener(ActivityBrowseBase activity) {
        this.activity = activity;
    }

    final ActivityBrowseBase activity;

    @Override
    public void onPageSelected(int position) {
        // do nothing
    }

    @Override
    public void onPageDeselected(int position) {
        // Acts only for the PLAYLIST_CREATE page, and only when there is no loading dialog or it
        // is still showing; a loading dialog that exists but is hidden makes the whole method do
        // nothing.
        if (position == BrowseType.PLAYLIST_CREATE.ordinal()
                && (activity.loadingDialog == null || activity.loadingDialog.isShowing())) {

            // get selected item type for track option.
            int type = 0;
            // The three checks run in sequence and a later match overwrites an earlier one; when
            // selectedData is none of these classes, type stays 0.
            if (activity.selectedData instanceof ReleaseItem) {
                type = 3;
            }

            if (activity.selectedData instanceof TrackItem) {
                type = 2;
            }

            if (activity.selectedData instanceof PlaylistItem) {
                type = 4;
            }

            // The loader's listener is cast to PlaylistChooserAdapter, so a listener of any other
            // type throws ClassCastException here.
            activity.createPlaylistAdapter = (PlaylistChooserAdapter) activity.createPlaylistLoader.getListener();
            // Example: a getCount() of 1 takes this branch, while 3 goes to the selection dialog.
            if ((activity.createPlaylistAdapter.getCount() - 1) == 0) { //no existing playlist
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }

                // The name dialog is created once and reused. On reuse setGuid is called with the
                // selected item's id, the current type and null.
                if (activity.pendingTask == null) {
                    activity.pendingTask = new PlaylistNameDialog(activity.refreshNpStatus(), activity.selectedData
                            .getGuid(), type, null, activity.actionQueue);
                } else {
                    activity.pendingTask.setGuid(activity.selectedData.getGuid(), type, null);
                }
                activity.pendingTask.setHandler(activity.getUiHandler());
                activity.pendingTask.setPlaylistCount(1);
                activity.pendingTask.showDialog();
            } else {
                // itemList gets a fresh ArrayList holding the elements returned by
                // resetListCount().
                activity.itemList = new ArrayList<>(activity.createPlaylistAdapter.resetListCount());

                if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
                    activity.loadingDialog.dismiss();
                }

                BrowseSession session = activity.getOrCreateLoader(
                        "ACTIVITY_MY_LIBRARY_PLAYLIST", BrowseType.MYLIB_PLAYLIST);
                if (activity.playlistFetcher == null) {
                    activity.playlistFetcher = new PlaylistSelectionDialog(activity.refreshNpStatus(), activity.itemList,
                            activity.selectedData.getGuid(), type, session, activity.actionQueue, activity.selectedData);
                } else {
                    activity.playlistFetcher.updateItems(activity.itemList, activity.selectedData.getGuid(), type, null);
                }
                // runOnUiThread runs the runnable at once when already on the UI thread, and
                // otherwise posts it.
                activity.runOnUiThread(new BrowseBaseLoadRunnable(this));
            }

        }
    }
}
