package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.draratro.snei.mu.phone.R;

/**
 * Shows a confirmation toast when the ok button of the rename playlist
 * dialog is clicked
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {
    final RenamePlaylistDialog owner;
    
    RenameConfirmListener(RenamePlaylistDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is resolved through the owner's context, which must still be usable when OK is
        // pressed.
        Context context = owner.context;
        Toast.makeText(
                context,
                context.getString(
                        R.string.RENAME_PLAYLIST_SUCCESS_TXT),
                Toast.LENGTH_SHORT).show();
    }
}
