/*
 * Button handler that cancels the AlertDialog given at construction rather than the
 * DialogInterface passed to onClick.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ActivityHome home;
    final AlertDialog dialog;

    CancelDialogClickListener(final ActivityHome home, final AlertDialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss() also runs any cancel listener set on that dialog before
        // it closes.
        this.dialog.cancel();
    }
}
