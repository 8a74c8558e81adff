/*
 * On any button, since which is ignored, stores the home-only upgrade checkbox state when that
 * checkbox exists, then opens ActivityHome and finishes this activity. Without the checkbox the
 * stored preference is left unchanged.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

/**
 * Saves the home-only upgrade info preference and launches ActivityHome.
 */
class HomeOnlyUpgradeClickListener implements DialogInterface.OnClickListener {

    final HandleErrorActivity activity;

    HomeOnlyUpgradeClickListener(final HandleErrorActivity activity) {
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

        final Intent intent = new Intent(activity.getApplicationContext(), ActivityHome.class);
        activity.startActivity(intent);
        // Passing 0 for both animations makes the switch to ActivityHome happen without a
        // transition animation.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
