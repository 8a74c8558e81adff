/*
 * Button handler for the error alert that MyChannelActionListener shows when channel registration
 * fails. A click dismisses the AlertDialog stored at construction.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissErrorListener implements DialogInterface.OnClickListener {

    /**
     * The AlertDialog instance.
     */
    final AlertDialog dialog;

    /**
     * The MyChannelActionListener.
     */
    final MyChannelActionListener parent;

    /**
     * Constructor for DismissErrorListener
     * 
     * @param myChannelActionListener
     *            The MyChannelActionListener
     * @param alertDialog
     *            The AlertDialog
     */
    DismissErrorListener(MyChannelActionListener myChannelActionListener,
            AlertDialog alertDialog) {
        parent = myChannelActionListener;
        dialog = alertDialog;
    }

    @Override
    public void onClick(DialogInterface clickedDialog, int which) {
        // Unlike DismissDialogListener, there is no null check here, so the dialog passed to the
        // constructor must not be null.
        dialog.dismiss();
    }

}
