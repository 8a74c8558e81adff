package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * Save the Wi-Fi preference and dismiss the dialog.
 *
 */
class PlaylistTrackHomeWifiOkClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    PlaylistTrackHomeWifiOkClickListener(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses whatever dialog is currently held in downloadViaWifiDialog; if that is null this
        // throws before the dialog is dismissed.
        activity.downloadViaWifiDialog.saveWifiPreference();
        dialog.dismiss();
    }
}
