/*
 * Handles the pick in the network limitation dialog. Item 1 turns the limitation on and forces
 * Wi-Fi-only downloads. Any other item turns it off and restores the saved download setting,
 * unless HQ streaming is on and its notice is still enabled. In that case a notice dialog is
 * shown, and HqConfirmClickListener applies the change only on OK. Either way the summary is
 * refreshed and the list dialog is removed.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class NetworkLimitationChoiceListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    NetworkLimitationChoiceListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // okButtonShown is true only for item 1; item 0 or any other index leaves it false, which
        // means removing the limitation.
        boolean okButtonShown = false;

        if (whichButton == 1) {
            okButtonShown = true;
        }

        // Example: with the limitation off and Wi-Fi only false, picking item 1 stores false in
        // defaultFlag and saves Wi-Fi only as true. Picking item 0 later writes false back.
        if (okButtonShown) {
            boolean wasLimited = SettingsManager.isNetworkLimitation(activity);
            // Limit network use to Wi-Fi
            SettingsManager.setNetworkLimitation(activity, okButtonShown);
            // The prior download setting goes into the static defaultFlag before being forced to
            // Wi-Fi only, so turning the limitation off can restore it. Picking Wi-Fi again while
            // it is already limited keeps the setting saved then.
            if (!wasLimited) {
                SettingsActivity.defaultFlag = SettingsManager
                        .isDownloadViaWifiOnly(activity.getApplicationContext());
            }

            SettingsManager.setDownloadViaWifiOnly(activity.getApplicationContext(),
                    true);

        } else {

            boolean hqStreamingSetting = SettingsManager
                    .isHqStreamingSetting(activity.getApplicationContext());

            boolean networkSettingHqEnabledDialog = SettingsManager
                    .isNetworkSettingHqEnableDialog(activity.getApplicationContext());

            // The notice is shown only when both flags are true; if either is false, the else
            // branch removes the limitation at once.
            if (hqStreamingSetting && networkSettingHqEnabledDialog) {

                // The view is inflated with a null parent because AlertDialog attaches it through
                // setView.
                final View textEntryView = activity.getLayoutInflater().inflate(
                        R.layout.hq_enable_customdialog, null);
                final CheckBox checkBoxButton = (CheckBox) textEntryView
                        .findViewById(R.id.dontShowAgainCheckbox);

                /*
                 * Hide the checkbox info when the dialog is opened from
                 * Settings
                 */
                textEntryView.findViewById(R.id.scroll_layout).setVisibility(View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);

                builder.setMessage(R.string.NETWORK_SETTING_INFO_TXT)
                        .setTitle(R.string.HQ_STREAMING_SETTING_TXT).setView(textEntryView);

                // okButtonShown is always false in this branch, so OK writes the limitation as
                // off.
                builder.setPositiveButton(R.string.OK_BUTTON_TXT,
                        new HqConfirmClickListener(this, okButtonShown, checkBoxButton));

                // Cancel, the cancel button and keys all leave the settings untouched; only OK
                // changes them.
                builder.setOnCancelListener(new DialogCancelListener(this));

                builder.setNegativeButton(R.string.CANCEL_BUTTON_TXT,
                        new DialogNegativeListener(this));
                builder.setOnKeyListener(new DialogKeyListener(this));

                builder.create().show();

            } else {
                // Remove network limitation
                SettingsManager.setNetworkLimitation(activity, okButtonShown);
                SettingsManager.setDownloadViaWifiOnly(activity.getApplicationContext(),
                        SettingsActivity.defaultFlag);
            }

        }

        // This runs before the notice is answered, so the summary shows the old limitation until
        // OK refreshes it again.
        activity.updateNetworkSummary();
        // The list dialog is removed instead of dismissed, so it is rebuilt with the current
        // selection next time.
        activity.removeDialog(SettingsActivity.NETWORK_DIALOG);

    }
}
