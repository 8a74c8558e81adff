package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

/**
 * Simple canceler for rename playlist dialog
 */
class CancelClickListener2 implements DialogInterface.OnClickListener {
    final RenamePlaylistDialog owner;
    
    CancelClickListener2(RenamePlaylistDialog outer_0_this) {
        owner = outer_0_this;
    }
    
    /**
     * This does nothing itself, because an AlertDialog button closes the dialog anyway.
     */
    @Override
    public void onClick(DialogInterface paramInterface, int paramInt) {
    }
}
