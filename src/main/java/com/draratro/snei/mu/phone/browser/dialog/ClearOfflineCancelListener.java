/*
 * Closes the clear-offline confirmation when cancel is pressed. It dismisses the dialog built by
 * the owner's latest show(), and nothing is removed.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class ClearOfflineCancelListener implements DialogInterface.OnClickListener {

    final ClearOfflineDialog owner;

    ClearOfflineCancelListener(ClearOfflineDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
    }
}
