/*
 * Closes the failure alert that ArtistSearchResultCallback builds and does nothing else.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dialog listener class for ActivityMyChannel class.
 * 
 */
class DismissOnClickListener implements OnClickListener {
    final ArtistSearchResultCallback  owner;
    final AlertDialog dialog;

    DismissOnClickListener(final ArtistSearchResultCallback own, final AlertDialog dlg) {
        owner = own;
        dialog = dlg;
    }

    @Override
    public void onClick(final DialogInterface dialogObj, final int which) {
        // The captured dialog is dismissed rather than dialogObj; the owner reference is kept but
        // not read here.
        dialog.dismiss();
    }

}
