/*
 * A click on any dialog button closes the dialog, passes the value 4 to the activity's offline
 * manager if it is set, and finishes the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/** Class that handles clicks for reset modes. */
class ClickSetMode4AltListener implements DialogInterface.OnClickListener {

    final ModeChangeErrorHandlerActivity activity;

    /**
     * .ctor.
     *
     * @param activity The scope activity.
     */
    ClickSetMode4AltListener(ModeChangeErrorHandlerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Which button was pressed makes no difference here.
        dialog.dismiss();
        if (this.activity.offlineManager != null) {
            this.activity.offlineManager.handleModeError(4);
        }
        this.activity.finish();
    }
}
