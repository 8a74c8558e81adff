/*
 * On cancel, stores whether the home-only upgrade checkbox is ticked, dismisses the dialog, opens
 * ActivityHome and finishes this activity. The preference is written only when
 * premiumDialogCheckBox0 exists, so without it the stored value stays as it was.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

/**
 * Saves the home-only upgrade info preference and launches ActivityHome
 * when the dialog is cancelled.
 */
class HomeOnlyUpgradeCancelListener implements DialogInterface.OnCancelListener {
    final HandleErrorActivity activity;

    HomeOnlyUpgradeCancelListener(final HandleErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (activity.premiumDialogCheckBox0 != null) {
            BrowserPrefs.putBoolean(activity.getBaseContext(), 
                    "PREF_FILE_BROWSER",
                    "KEY_HOME_ONLY_UPGRADE_INFO",
                    activity.premiumDialogCheckBox0.isChecked());

        }
        dialog.dismiss();
        final Intent intent = new Intent(activity.getApplicationContext(), ActivityHome.class);
        activity.startActivity(intent);
        // Passing 0 for both animations switches to ActivityHome with no transition animation.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

}
