/*
 * Cancel-button handler that only dismisses the dialog, when one is given, and takes no other
 * action on the activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class MyLibraryPlaylistTrackReleaseOfflineCancelClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlayListTrack track;

    MyLibraryPlaylistTrackReleaseOfflineCancelClickListener(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
