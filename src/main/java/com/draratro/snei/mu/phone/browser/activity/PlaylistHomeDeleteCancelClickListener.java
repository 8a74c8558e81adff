/*
 * Cancel-button handler that cancels the AlertDialog given at construction.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A Cancel button click listener. Cancels the given dialog.
 */
class PlaylistHomeDeleteCancelClickListener implements DialogInterface.OnClickListener {

    PlaylistHomeDeleteCancelClickListener(ActivityMyLibraryPlaylistHome activity, AlertDialog dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;
    final AlertDialog dialog;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Acts on the stored dialog, not the dialogInterface argument; cancel() also fires that
        // dialog's OnCancelListener if one is set.
        dialog.cancel();
    }

}
