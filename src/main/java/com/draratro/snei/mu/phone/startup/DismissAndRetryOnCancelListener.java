/*
 * When the dialog is cancelled, it dismisses the dialog and has the activity run
 * checkNetworkStatus again, so cancelling acts as a retry instead of leaving startup.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

class DismissAndRetryOnCancelListener implements DialogInterface.OnCancelListener {

    final OnlineLaunchActivity activity;

    DismissAndRetryOnCancelListener(OnlineLaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
        this.activity.checkNetworkStatus();
    }
}
