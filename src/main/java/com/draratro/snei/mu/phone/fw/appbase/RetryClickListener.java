/*
 * On any button, stores the home-only upgrade checkbox state when that checkbox exists, retries
 * the license check and finishes the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

/**
 * Saves the home-only upgrade info preference and retries the license check.
 */
class RetryClickListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    RetryClickListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        if (activity.premiumDialogCheckBox0 != null) {
            BrowserPrefs.putBoolean(activity.getBaseContext(), 
                    "PREF_FILE_BROWSER",
                    "KEY_HOME_ONLY_UPGRADE_INFO",
                    activity.premiumDialogCheckBox0.isChecked());
        }

        // The retry always runs with fromStartup set to true, however this activity was started.
        activity.fromStartup = true;
        activity.retryLicenseCheck();
        activity.finish();
    }
}
