package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * On Click Listener for a Confirmation Dialog of the Play List screen
 */
class PlaylistConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlayList playlistActivity;

    PlaylistConfirmDialogClickListener(ActivityMyLibraryPlayList thisActivity) {
        playlistActivity = thisActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checkbox choice is saved whichever button was pressed; prefetch restarts only when
        // the network is allowed.
        playlistActivity.sdCardWarningDialog.saveCheckboxPreference();
        if (playlistActivity.checkNetworkAllowed()) {
            playlistActivity.startPrefetch();
        }
        dialog.dismiss();
    }
}
