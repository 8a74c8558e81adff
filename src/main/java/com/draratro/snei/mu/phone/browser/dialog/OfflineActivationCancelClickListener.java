/*
 * Closes the offline activation dialog on cancel without showing progress or starting any
 * activation task.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;

class OfflineActivationCancelClickListener implements DialogInterface.OnClickListener {

    final OfflineActivationDialog owner;

    OfflineActivationCancelClickListener(OfflineActivationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
    }
}
