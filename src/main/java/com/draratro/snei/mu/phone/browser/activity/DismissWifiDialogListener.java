/*
 * Dialog click handler that asks mPlaylistCallback to save the Wi-Fi preference when that callback
 * is set. It then dismisses the dialog if one was given, so a null dialog is tolerated.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class DismissWifiDialogListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlayListTrack track;

    DismissWifiDialogListener(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (!(this.track.mPlaylistCallback == null || this.track.mPlaylistCallback == null)) {
            this.track.mPlaylistCallback.saveWifiPreference();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
