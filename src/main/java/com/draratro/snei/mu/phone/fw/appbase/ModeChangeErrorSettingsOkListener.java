/*
 * On a button click, saves both data-usage checkbox states as 1 or 0 unless offline mode is
 * already on. It then dismisses the dialog, reports code 3 to any offline manager and finishes the
 * activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class ModeChangeErrorSettingsOkListener implements DialogInterface.OnClickListener {

	final ModeChangeErrorHandlerActivity activity;

	ModeChangeErrorSettingsOkListener(
		ModeChangeErrorHandlerActivity activity
		)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// If we're not ALREADY in offline mode, check
		// to see if we need to update the user's
		// preferences on the way out...
		if (!SettingsManager.isOfflineMode(
			activity.getApplicationContext())) {

			// These are the same writes as in ModeChangeErrorSettingsCancelListener, but they
			// happen only outside offline mode. In offline mode the stored values stay unchanged.
			if(activity.dataUsageWarningCheckBox != null) {
				if(activity.dataUsageWarningCheckBox.isChecked()) {
					BrowserPrefs.putInt(activity.getBaseContext(),
							"PREF_FILE_BROWSER",
							"KEY_OFFLINE_PRIOR_EXPIRY_CHECKBOX", 1);
				} else {
					BrowserPrefs.putInt(activity.getBaseContext(),
							"PREF_FILE_BROWSER",
							"KEY_OFFLINE_PRIOR_EXPIRY_CHECKBOX", 0);
				}
			}

			// Each checkbox is tested on its own, so one state may be saved while the other
			// checkbox is absent.
			if(activity.graceDataUsageCheckBox != null) {
				if(activity.graceDataUsageCheckBox.isChecked()) {
					BrowserPrefs.putInt(activity.getBaseContext(),
							"PREF_FILE_BROWSER",
							"KEY_OFFLINE_METERING_GRACE_EXPIRY_CHECKBOX", 1);
				} else {
					BrowserPrefs.putInt(activity.getBaseContext(),
							"PREF_FILE_BROWSER",
							"KEY_OFFLINE_METERING_GRACE_EXPIRY_CHECKBOX", 0);
				}
			}
		}

		dialog.dismiss();

		// Code 3 matches ModeChangeErrorRetryListener, not the 1 sent when the settings dialog is
		// cancelled.
		if (activity.offlineManager != null) {
            activity.offlineManager.handleModeError(3);
		}

        activity.finish();
	}
}
