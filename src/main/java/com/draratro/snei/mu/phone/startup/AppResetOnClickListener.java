/*
 * Button handler that ignores which button was pressed and always passes the activity's
 * Application to AppRestarter.finishAppToStartup.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

class AppResetOnClickListener implements DialogInterface.OnClickListener {

    final OnlineLaunchActivity activity;

    AppResetOnClickListener(OnlineLaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        AppRestarter.finishAppToStartup(this.activity.getApplication());
    }
}
