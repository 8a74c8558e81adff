/*
 * When the dialog is cancelled, has AppRestarter finish the application back to startup, then
 * finishes this activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Finishes the application back to startup when the dialog is cancelled.
 */
class PresentationCancelListener implements DialogInterface.OnCancelListener {
    final HandleErrorActivity activity;

    PresentationCancelListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        AppRestarter.finishAppToStartup(activity.getApplication());
        activity.finish();
    }
}
