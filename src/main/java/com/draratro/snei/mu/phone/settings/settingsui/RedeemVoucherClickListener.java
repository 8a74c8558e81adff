/*
 * On a click, opens the web view activity with its "url" extra set to a fixed key instead of an
 * address, and reports the click as handled.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;

/* package */class RedeemVoucherClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    RedeemVoucherClickListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        Context appContext = activity.getApplicationContext();
        // The intent is built from the application context but started from the activity, so no
        // new-task flag is needed and the screen joins the activity's task.
        Intent redeemVoucherIntent = new Intent(appContext, ActivityLiquidGRCWebview.class);

        String redeemVoucherUrl = "REDEEM_VOUCHER";
        redeemVoucherIntent.putExtra("url", redeemVoucherUrl);
        activity.startActivity(redeemVoucherIntent);
        return true;
    }
}
