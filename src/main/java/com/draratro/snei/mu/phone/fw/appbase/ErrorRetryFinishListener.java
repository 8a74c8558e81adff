/*
 * A retry-button listener that dismisses the dialog and finishes SyncAndDownloadErrorActivity; it
 * starts no retry itself.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 *
 *  Dismisses the dialog and finishes the activity.
 *
 */
class ErrorRetryFinishListener implements DialogInterface.OnClickListener {

    final SyncAndDownloadErrorActivity activity;

    ErrorRetryFinishListener(SyncAndDownloadErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();

    }
}
