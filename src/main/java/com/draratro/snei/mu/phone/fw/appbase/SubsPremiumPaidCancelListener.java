/*
 * On cancel of the premium paid upgrade dialog, stores the paid upgrade checkbox state when that
 * checkbox exists. When started from startup it only dismisses the dialog; otherwise it clears the
 * license manager and restarts the application with true. The activity finishes on both paths.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.util.AppRestarter;

/**
 * Cancel listener for the premium paid upgrade dialog.
 */
class SubsPremiumPaidCancelListener implements DialogInterface.OnCancelListener {

    final HandleErrorActivity activity;

    SubsPremiumPaidCancelListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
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
            // Each step tolerates a null application or license manager and skips the clear in
            // that case.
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
