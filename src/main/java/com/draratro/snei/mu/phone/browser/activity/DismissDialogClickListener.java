/*
 * Button handler that only dismisses the dialog it was clicked on; the stored home reference is
 * not read.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final ActivityHome home;

    DismissDialogClickListener(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
