package com.draratro.snei.mu.phone.browser.activity;

import java.util.ArrayList;

import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;

/**
 * On leaving the create-playlist page, opens a name dialog or a playlist chooser for pendingItem.
 */
class HomePlaylistCreateListener implements PageChangeListener {

  final ActivityHome activity;
    
  HomePlaylistCreateListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int pageNo) {
    
  }

  @Override
  public void onPageDeselected(int pageNo) {

    if (pageNo == BrowseType.PLAYLIST_CREATE.ordinal()) {

      // Runs when playlistCreateLoadingDialog is absent or still showing; an existing hidden loading dialog
      // skips everything.
      if (activity.playlistCreateLoadingDialog ==  null ||
          activity.playlistCreateLoadingDialog.isShowing()) {

        // The type code follows pendingItem's class: release 3, track 2, playlist 4, otherwise 0; a
        // later match overrides an earlier one.
        int type = 0;
        if (activity.pendingItem instanceof ReleaseItem) {
          type = 3;
        }
        if (activity.pendingItem instanceof TrackItem) {
          type = 2;
        }
        if (activity.pendingItem instanceof PlaylistItem) {
          type = 4;
        }
        activity.createPlaylistAdapter =
               (PlaylistChooserAdapter)activity.createPlaylistAction.getListener();
        // The adapter count minus one; a count of 1 gives 0, which takes the new-name path with a
        // playlist count of 1.
        int amount = activity.createPlaylistAdapter.getCount() - 1;
        if (amount == 0) {
          if (activity.playlistCreateLoadingDialog != null) {
            activity.playlistCreateLoadingDialog.dismiss();
          }
          // Show create new dialog
          activity.selectedChannel = new PlaylistNameDialog(
                                              activity.refreshNpStatus(), 
                                              activity.pendingItem.getGuid(),
                                              type,
                                              null,
                                              activity.actionQueue,
                                              activity.getUiHandler());
          activity.selectedChannel.setPlaylistCount(amount + 1);
          activity.selectedChannel.showDialog();
          activity.selectedChannel.setHandler(activity.getUiHandler());
        }
        else {
          // Show playlist selection dialog
          activity.itemList =
             new ArrayList<PlaylistItem>(activity.createPlaylistAdapter.resetListCount());

          if (activity.playlistCreateLoadingDialog != null && 
              activity.playlistCreateLoadingDialog.isShowing()) {
            activity.playlistCreateLoadingDialog.dismiss();
          }

          BrowseSession bs = activity.getOrCreateLoader(
                                          "ACTIVITY_MY_LIBRARY_PLAYLIST",
                                          BrowseType.MYLIB_PLAYLIST);
          // An existing chooser is updated in place instead of being rebuilt; both paths attach
          // the UI handler.
          if (activity.playlistChooser == null) {
            activity.playlistChooser =
                new PlaylistSelectionDialog(activity.refreshNpStatus(),
                                            activity.itemList,
                                            activity.pendingItem.getGuid(),
                                            type, bs,
                                            activity.actionQueue,
                                            activity.pendingItem);
            activity.playlistChooser.setHandler(activity.getUiHandler());
          }
          else {
            activity.playlistChooser.updateItems(
                activity.itemList, activity.pendingItem.getGuid(),
                type, null);
            activity.playlistChooser.setHandler(activity.getUiHandler());
          }

          // Showing is posted after playlistChooser is assigned, and PlaylistRefreshRunnable relies
          // on that.
          activity.runOnUiThread(new PlaylistRefreshRunnable(this));
        }
      } // open dialog

    }
  }
}
