/*
 * Button handler that asks the activity to start with
 * ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE. It ignores the button index and does not dismiss
 * the dialog itself.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.appbase.ModeChangeType;

class ForceOfflineOnClickListener implements DialogInterface.OnClickListener {

    final OnlineLaunchActivity activity;

    ForceOfflineOnClickListener(OnlineLaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.startWithMode(ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE);
    }
}
