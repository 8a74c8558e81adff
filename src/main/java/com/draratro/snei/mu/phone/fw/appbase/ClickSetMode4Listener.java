/*
 * Clicking any dialog button dismisses the dialog, reports the value 4 to the activity's offline
 * manager when present, and ends the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/** Class that handles clicks for reset modes. */
class ClickSetMode4Listener implements DialogInterface.OnClickListener {

    final ModeChangeErrorHandlerActivity activity;

    /**
     * .ctor.
     *
     * @param activity context activity
     */
    ClickSetMode4Listener(ModeChangeErrorHandlerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // When no manager exists, the report is skipped but the activity still finishes.
        if (this.activity.offlineManager != null) {
            this.activity.offlineManager.handleModeError(4);
        }
        this.activity.finish();
    }
}
