/*
 * Handles any button of the premium paid upgrade dialog, since which is ignored, and stores the
 * paid upgrade checkbox state when that checkbox exists. When started from startup it only
 * dismisses the dialog; otherwise it clears the license manager and restarts the application with
 * true. Both paths finish the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Click listener for the premium paid upgrade dialog.
 */
class SubsPremiumPaidClickListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    SubsPremiumPaidClickListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (activity.premiumDialogCheckBox1 != null) {
            BrowserPrefs.putBoolean(activity.getBaseContext(), 
                    "PREF_FILE_BROWSER",
                    "KEY_SUBS_UPGRADE_PREMIUM_PAID",
                    activity.premiumDialogCheckBox1.isChecked());
        }

        // Started from startup: dismissing is enough, and the license is kept.
        if (activity.fromStartup) {
            dialog.dismiss();
        } else {
            // A null application or license manager skips the clear, and the restart still
            // follows.
            final QriocityMusicApplication app = (QriocityMusicApplication) activity
                    .getApplicationContext();
            if (app != null) {
                final License lic = app.getLicenseManager();
                if (lic != null) {
                    lic.clear();
                }
            }
            AppRestarter.restartApp(activity.getApplication(), true);
        }
        activity.finish();
    }
}
