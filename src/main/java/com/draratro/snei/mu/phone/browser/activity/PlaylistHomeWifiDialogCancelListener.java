/*
 * Cancel listener that dismisses the dialog when it is cancelled, for example by the back key, and
 * changes no activity state.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

/**
 * The Class PlaylistHomeWifiDialogCancelListener.
 */
class PlaylistHomeWifiDialogCancelListener implements DialogInterface.OnCancelListener {
    final ActivityMyLibraryPlaylistHome home;

    PlaylistHomeWifiDialogCancelListener(ActivityMyLibraryPlaylistHome home) {
        this.home = home;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // dismiss is called on the dialog passed in, not on one stored here.
        dialog.dismiss();
    }

}
