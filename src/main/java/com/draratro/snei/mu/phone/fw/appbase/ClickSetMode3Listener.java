/*
 * Any button click on the dialog closes it, reports the value 3 to the activity's offline manager
 * when one exists, and finishes the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/** Class that handles clicks for reset modes. */
class ClickSetMode3Listener implements DialogInterface.OnClickListener {

    final ModeChangeErrorHandlerActivity activity;

    /**
     * .ctor.
     *
     * @param activity The scope activity.
     */
    ClickSetMode3Listener(ModeChangeErrorHandlerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button runs these same steps.
        dialog.dismiss();
        if (this.activity.offlineManager != null) {
            this.activity.offlineManager.handleModeError(3);
        }
        this.activity.finish();
    }
}
