/*
 * Dialog cancel listener whose only work is in onCancel, where it acts on the DialogInterface
 * passed in rather than on any dialog held by the activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class MyLibraryPlaylistTrackWifiDialogCancelListener implements DialogInterface.OnCancelListener {
    final ActivityMyLibraryPlayListTrack track;

    MyLibraryPlaylistTrackWifiDialogCancelListener(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void onCancel(DialogInterface dialog) {
        // Cancelling just dismisses the dialog; nothing else is triggered.
        dialog.dismiss();
    }
}
