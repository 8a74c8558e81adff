/*
 * A sign-out button listener for the error dialog. It dismisses the dialog and finishes the
 * activity, then flags the license for a forced update and sends the app back to startup.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 *
 * Finishes the activity and returns the application to startup.
 *
 */
class ErrorSignOutListener implements DialogInterface.OnClickListener {

    final SyncAndDownloadErrorActivity activity;

    ErrorSignOutListener(SyncAndDownloadErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();

        // The application context is cast to QriocityMusicApplication to reach its license
        // manager.
        QriocityMusicApplication app = ((QriocityMusicApplication) activity
                .getApplicationContext());
        // Each null check skips only the license flag; the app still returns to startup below.
        if (app != null) {
            License l = app.getLicenseManager();
            if (l != null) {
                l.setForceUpdate(true);
            }
        }

        AppRestarter.finishAppToStartup(activity.getApplication());
    }
}
