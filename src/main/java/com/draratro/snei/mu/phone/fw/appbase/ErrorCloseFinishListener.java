/*
 * A button listener for SyncAndDownloadErrorActivity that dismisses the dialog and then finishes
 * the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 *
 * Dismisses the dialog and finishes the activity.
 *
 */
class ErrorCloseFinishListener implements DialogInterface.OnClickListener {

    final SyncAndDownloadErrorActivity activity;

    ErrorCloseFinishListener(SyncAndDownloadErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();

    }
}
