/*
 * When the dialog is cancelled, saves the state of each data-usage checkbox that exists as 1 or 0
 * in the PREF_FILE_BROWSER preferences. It then dismisses the dialog, reports code 1 to any
 * offline manager and finishes the activity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

class ModeChangeErrorSettingsCancelListener
	implements DialogInterface.OnCancelListener {

	final ModeChangeErrorHandlerActivity activity;

	ModeChangeErrorSettingsCancelListener(
		ModeChangeErrorHandlerActivity activity
		)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{

		// A null checkbox leaves its stored preference as it was.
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

		dialog.dismiss();

		// Code 1 here differs from the 2 that the plain cancel listener sends.
		if (activity.offlineManager != null) {
            activity.offlineManager.handleModeError(1);
		}

        activity.finish();
	}
}
