package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Finishes the activity when the dialog is cancelled; when launched from
 * startup, restarts the application.
 */
class SignOutCancelListener implements DialogInterface.OnCancelListener {

    final HandleErrorActivity activity;

    SignOutCancelListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Dismisses and finishes every time. Only a startup launch also restarts the application.
        dialog.dismiss();
        activity.finish();

        if (activity.fromStartup) {
            AppRestarter.restartAppDefault(activity.getApplication());
        }
    }
}
