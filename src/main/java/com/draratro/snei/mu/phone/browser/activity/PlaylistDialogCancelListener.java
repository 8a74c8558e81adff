/*
 * Handles cancellation of a playlist-screen dialog by restarting prefetch when the activity
 * reports that network use is allowed, then dismissing the dialog.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * 
 * Logic for dialog cancellation
 *
 */
class PlaylistDialogCancelListener implements DialogInterface.OnCancelListener {
    final ActivityMyLibraryPlayList playlistActivity;

    PlaylistDialogCancelListener(ActivityMyLibraryPlayList thisActivity) {
        playlistActivity = thisActivity;
    }

    /**
     * Dismiss the dialog upon cancellation
     * @param dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // The network check and prefetch start run before the dismissal, while the dialog is still
        // open; no checkbox choice is saved on this path.
        if (playlistActivity.checkNetworkAllowed()) {
            playlistActivity.startPrefetch();
        }

        dialog.dismiss();
    }
}
