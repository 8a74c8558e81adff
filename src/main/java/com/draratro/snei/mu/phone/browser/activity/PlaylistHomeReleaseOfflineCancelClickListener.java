/*
 * Dialog click handler that only dismisses the dialog it receives and changes no state on the
 * activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Dissmiss dialog onClick
 */
class PlaylistHomeReleaseOfflineCancelClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistHome home;

    PlaylistHomeReleaseOfflineCancelClickListener(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
