/*
 * On cancel, this closes the dialog, hands the value 4 to the activity's offline manager if one is
 * present, and finishes the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/** Class that handles cancel for reset modes. */
class CancelSetMode4Listener implements DialogInterface.OnCancelListener {

    final ModeChangeErrorHandlerActivity activity;

    /**
     * .ctor.
     *
     * @param activity The scope activity.
     */
    CancelSetMode4Listener(ModeChangeErrorHandlerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        // A null manager only skips the report, and the activity still finishes.
        if (this.activity.offlineManager != null) {
            this.activity.offlineManager.handleModeError(4);
        }
        this.activity.finish();
    }
}
