/*
 * Dismisses whichever dialog reports the click, whatever the button; ShowChannelErrorRunnable
 * installs it as the OK button of its error dialog.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ShowChannelErrorRunnable task;

    DismissDialogListener(ShowChannelErrorRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
