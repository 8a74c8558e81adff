/*
 * A button listener that dismisses the dialog first and then finishes
 * SyncAndDownloadErrorActivity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and finishes the activity.
 */
class ErrorDismissFinishListener implements DialogInterface.OnClickListener {

    final SyncAndDownloadErrorActivity activity;

    ErrorDismissFinishListener(SyncAndDownloadErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
		activity.finish();
    }

}
