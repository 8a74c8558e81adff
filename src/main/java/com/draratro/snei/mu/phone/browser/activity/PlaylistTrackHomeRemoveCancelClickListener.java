package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Cancel the enclosed alert dialog.
 *
 */
class PlaylistTrackHomeRemoveCancelClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistTrackHome activity;
    final AlertDialog dialog;

    /**
     * @param activity Reference to the containing activity.
     * @param dialog The current {@link AlertDialog}.
     */
    PlaylistTrackHomeRemoveCancelClickListener(ActivityMyLibraryPlaylistTrackHome activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogControl, int which) {
        // Cancels the stored dialog, not dialogControl. Its cancel listener, if any, fires as
        // well.
        dialog.cancel();
    }
}
