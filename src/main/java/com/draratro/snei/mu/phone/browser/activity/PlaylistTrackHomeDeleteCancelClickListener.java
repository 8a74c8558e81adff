package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Cancel the enclosed alert dialog.
 *
 */
class PlaylistTrackHomeDeleteCancelClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistTrackHome activity;
    final AlertDialog dialog;

    /**
     * @param activity Reference to the containing activity.
     * @param dialog The current {@link AlertDialog}.
     */
    PlaylistTrackHomeDeleteCancelClickListener(ActivityMyLibraryPlaylistTrackHome activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogControl, int which) {
        // Cancels the dialog given to the constructor, not the one that raised the click.
        // Cancelling also fires that dialog's cancel listener.
        dialog.cancel();
    }
}
