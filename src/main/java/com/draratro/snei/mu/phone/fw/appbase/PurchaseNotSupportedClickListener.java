/*
 * Dismisses the dialog and finishes the activity on any button.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Finishes the activity; when launched from startup, turns off auto sign in
 * and restarts the application.
 */
class PurchaseNotSupportedClickListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    PurchaseNotSupportedClickListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
        // Only when launched from startup is auto sign in turned off before the default restart.
        if (activity.fromStartup) {
            SettingsManager.setAutoSignIn(activity.getApplicationContext(),
                    false);

            AppRestarter.restartAppDefault(activity.getApplication());
        }
    }
}
