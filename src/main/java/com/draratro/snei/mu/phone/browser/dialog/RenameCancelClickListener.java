/*
 * Handles the rename dialog's Cancel button with an empty onClick; the AlertDialog closes itself
 * after the press, so nothing else happens.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

/**
 * Simple canceler for rename playlist dialog
 */
class RenameCancelClickListener implements DialogInterface.OnClickListener {
    final RenamePlaylistDialog owner;
    
    RenameCancelClickListener(RenamePlaylistDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
