/*
 * Button handler that dismisses the dialog and calls the activity's checkNetworkStatus again. It
 * ignores the button index, so any button bound to it retries the check.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

class DismissAndRetryOnClickListener implements DialogInterface.OnClickListener {

    final OnlineLaunchActivity activity;

    DismissAndRetryOnClickListener(OnlineLaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.activity.checkNetworkStatus();
    }
}
