/*
 * Closes whichever dialog was clicked; showPlaylistError attaches it to its error dialog's OK
 * button. The owner reference is stored but never read.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final PlaylistSelectionDialog owner;

    DismissOnClickListener(PlaylistSelectionDialog _owner) { owner = _owner; }
    
    // just closes the error dialog
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
