/*
 * Runs when the playlist-create page is deselected and decides how the selected item gets added to
 * a playlist. It works out an item type from the class of the browser's selected data and reads
 * the playlist adapter from the playlist loader. With no playlists to pick it shows a name dialog
 * for a new playlist; otherwise it copies the playlist list and shows a selection dialog through
 * PlaylistCreateRunnable. Both dialogs are stored on the browser and reused on later calls.
 */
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
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;

class PlaylistCreateListener implements PageChangeListener {
   final ActivityBrowserBase browser;

   PlaylistCreateListener(ActivityBrowserBase browser) {
      this.browser = browser;
   }

   @Override
   public void onPageDeselected(int index) {
      // Proceeds only when the loading dialog is absent or still showing; a loading dialog that
      // was created and then hidden blocks this step.
      if(index == BrowseType.PLAYLIST_CREATE.ordinal() && (this.browser.loadingDialog == null || this.browser.loadingDialog.isShowing())) {
         // The type defaults to 0 for other kinds of data and becomes 3 for a release or album, 2
         // for a track and 4 for a playlist. These are separate ifs, so the last matching check
         // sets the value.
         int itemType = 0;
         if(this.browser.selectedData instanceof ReleaseItem || this.browser.selectedData instanceof AlbumItem) {
            itemType = 3;
         }

         if(this.browser.selectedData instanceof TrackItem) {
            itemType = 2;
         }

         if(this.browser.selectedData instanceof PlaylistItem) {
            itemType = 4;
         }

         this.browser.playlistAdapter = (PlaylistChooserAdapter)this.browser.playlistLoader.getListener();
         // The adapter's count minus one is treated as the number of playlists. A count of 1 gives
         // 0, which opens the name dialog, and a count of 4 gives 3, which opens the chooser. A
         // count of 0 gives -1, which also goes to the chooser.
         int playlistCount = -1 + this.browser.playlistAdapter.getCount();
         if(playlistCount == 0) {
            if(this.browser.loadingDialog != null && this.browser.loadingDialog.isShowing()) {
               this.browser.loadingDialog.dismiss();
            }

            if(this.browser.playlistCreateDialog == null) {
               this.browser.playlistCreateDialog = new PlaylistNameDialog(this.browser.refreshNpStatus(), this.browser.selectedData.getGuid(), itemType, null, this.browser.actionQueue);
            } else {
               this.browser.playlistCreateDialog.setGuid(this.browser.selectedData.getGuid(), itemType, null);
            }

            this.browser.playlistCreateDialog.setHandler(this.browser.getUiHandler());
            // The name dialog is always given a playlist count of 1 on this path.
            this.browser.playlistCreateDialog.setPlaylistCount(1);
            this.browser.playlistCreateDialog.showDialog();
         } else {
            // The list returned by resetListCount is copied into a new ArrayList, which is passed
            // to the chooser.
            this.browser.itemList = new ArrayList<>(this.browser.playlistAdapter.resetListCount());
            if(this.browser.loadingDialog != null && this.browser.loadingDialog.isShowing()) {
               this.browser.loadingDialog.dismiss();
            }

            // Fetches or creates the my-library playlist session under this key and hands it to a
            // new chooser. An existing chooser gets only new items, guid and type.
            BrowseSession session = this.browser.getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST", BrowseType.MYLIB_PLAYLIST);
            if(this.browser.playlistChooser == null) {
               this.browser.playlistChooser = new PlaylistSelectionDialog(this.browser.refreshNpStatus(), this.browser.itemList, this.browser.selectedData.getGuid(), itemType, session, this.browser.actionQueue, this.browser.selectedData);
            } else {
               this.browser.playlistChooser.updateItems(this.browser.itemList, this.browser.selectedData.getGuid(), itemType, null);
            }

            // Showing is posted to the UI thread only after the chooser field has been set,
            // because the runnable reads it from there.
            this.browser.runOnUiThread(new PlaylistCreateRunnable(this));
         }
      }

   }

   @Override
   public void onPageSelected(int index) {
   }
}
