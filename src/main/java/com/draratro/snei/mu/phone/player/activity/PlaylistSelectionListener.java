/*
 * Opens the right playlist dialog for the current track when the playlist-create page of a browse
 * session is deselected. It takes the PlaylistChooserAdapter from browseSession and subtracts one
 * from its count. With nothing left it shows the name dialog for a new playlist; otherwise it
 * fills the selection dialog with the list and shows it on the UI thread through
 * RefreshPlaylistRunnable. The activity's selectedOption picks the id: 2 uses the track guid and 3
 * the album guid. Both dialogs are cached on the activity and reused with new data on later calls.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.Context;

import com.draratro.snei.mu.phone.browser.activity.PageChangeListener;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;

import java.util.ArrayList;

/**
 * Page change listener that opens the playlist dialogs for the current track.
 */
class PlaylistSelectionListener implements PageChangeListener {

    final PlayerActivity activity;

    PlaylistSelectionListener(PlayerActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onPageSelected(int pos) {
                // No action required here.
        }

        @Override
        public void onPageDeselected(int pos) {

            // Only the PLAYLIST_CREATE page, matched by enum ordinal, triggers anything; other
            // positions are ignored.
            if (pos == BrowseType.PLAYLIST_CREATE.ordinal()) {

                // Goes on when there is no loading dialog or it is still showing; a loading dialog
                // that exists but is hidden stops the flow here.
                if ((this.activity.mDialogPlaylistLoading == null) || (this.activity.mDialogPlaylistLoading.isShowing())) {

                    // The session's listener must be a PlaylistChooserAdapter, or the cast throws
                    // ClassCastException. The adapter is also kept on the activity.
                    this.activity.mPlaylistCreateAdapter = (PlaylistChooserAdapter) this.activity.browseSession
                            .getListener();

                    // One is subtracted from the count, so an adapter count of 1 gives 0 and the
                    // name dialog, while a count of 4 gives 3 and the selection dialog.
                    final int playlistCount = this.activity.mPlaylistCreateAdapter.getCount() - 1;

                    // No playlist yet: ask for the name of a new one
                    if (playlistCount == 0) {
                        // With a selectedOption other than 2 or 3, the name dialog gets an empty id
                        // and mode 0.
                        String guidString = "";
                        int displayModeValue = 0;

                        // The loading dialog is closed before either playlist dialog opens, in
                        // both branches.
                        if (this.activity.mDialogPlaylistLoading != null) {
                            this.activity.mDialogPlaylistLoading.dismiss();
                        }

                        // selectedOption 2 uses the track id and 3 uses the album id.
                        if (this.activity.selectedOption == 2) {
                            // currentTrack must be set while option 2 or 3 is active, since it is
                            // read here without a check.
                            guidString = this.activity.currentTrack.guid;
                            displayModeValue = 2;
                        } else if (this.activity.selectedOption == 3) {
                            guidString = this.activity.currentTrack.albumGuid;
                            displayModeValue = 3;
                        }

                        // The name dialog is built once and re-targeted with setGuid on later
                        // calls, keeping its original UI handler.
                        if (this.activity.mPlaylistNameDialog == null) {
                            this.activity.mPlaylistNameDialog = new PlaylistNameDialog(this.activity.getContextOrParent(), guidString, displayModeValue,
                                    null, null, this.activity.getUiHandler());
                        } else {
                            this.activity.mPlaylistNameDialog.setGuid(guidString, displayModeValue, null);
                        }

                        // The context is set on every call, including when the dialog is reused.
                        this.activity.mPlaylistNameDialog.setContext((Context) this.activity);

                        this.activity.mPlaylistNameDialog.setPlaylistCount(1);

                        // Called on the current thread, whereas the selection dialog is shown
                        // through runOnUiThread.
                        this.activity.mPlaylistNameDialog.showDialog();

                    } else {

                        // Wraps resetListCount's result in a new ArrayList, so the dialog gets its
                        // own list object.
                        ArrayList list = new ArrayList<>(this.activity.mPlaylistCreateAdapter
                                .resetListCount());

                        if (this.activity.mDialogPlaylistLoading != null) {
                            this.activity.mDialogPlaylistLoading.dismiss();
                        }

                        // Only displayModes 2 and 3 set the selection dialog's data. Any other
                        // mode leaves playlistSelectionDialog as it was.
                        if (this.activity.selectedOption == 2) {

                            // On first use the dialog is built and given the UI handler; later
                            // uses only swap the items, guid and mode through updateItems.
                            if (this.activity.playlistSelectionDialog == null) {
                                this.activity.playlistSelectionDialog = new PlaylistSelectionDialog(
                                        this.activity.getContextOrParent(), list,
                                        this.activity.currentTrack.guid,
                                        2, null, null);
                                this.activity.playlistSelectionDialog.setHandler(this.activity.getUiHandler());
                            } else {
                                this.activity.playlistSelectionDialog.updateItems(list, this.activity.currentTrack.guid,
                                        2, null);
                            }

                        } else if (this.activity.selectedOption == 3) {

                            // The album variant mirrors the track one, using albumGuid and mode 3.
                            if (this.activity.playlistSelectionDialog == null) {
                                this.activity.playlistSelectionDialog = new PlaylistSelectionDialog(
                                        this.activity.getContextOrParent(), list,
                                        this.activity.currentTrack.albumGuid,
                                        3, null, null);
                                this.activity.playlistSelectionDialog.setHandler(this.activity.getUiHandler());
                            } else {
                                this.activity.playlistSelectionDialog.updateItems(list, this.activity.currentTrack.albumGuid,
                                        3, null);
                            }

                        }

                        // The runnable shows whichever playlistSelectionDialog is assigned on the
                        // activity when it runs.
                        this.activity.runOnUiThread(new RefreshPlaylistRunnable(this));
                    } // end of else

                } // end of if
            } // end of if
        } // end of onPageDeselected
}
