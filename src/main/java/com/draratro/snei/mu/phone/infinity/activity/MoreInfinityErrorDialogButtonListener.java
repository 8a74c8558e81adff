/*
 * Handles the error dialog's OK button by dismissing the dialog; the back-reference and the button
 * index are not used.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.content.DialogInterface;

class MoreInfinityErrorDialogButtonListener implements DialogInterface.OnClickListener {
    final MoreInfinityErrorDialog outer;

    MoreInfinityErrorDialogButtonListener(MoreInfinityErrorDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
