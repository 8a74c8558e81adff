/*
 * Handles changes to the HQ streaming preference. Turning it off stores false at once. Turning it
 * on stores true at once when isHqEnableDialog returns true; otherwise it shows a dialog whose
 * listeners decide the result. HqPositiveListener stores true, while HqNegativeListener and
 * HqCancelListener uncheck the preference. Each of those listeners reaches the settings activity
 * through this object's activity field.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Preference change listener to show the high quality streaming dialog
 * 
 */
class HqStreamingDialogListener implements Preference.OnPreferenceChangeListener {
	final SettingsActivity activity;

	HqStreamingDialogListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		// This is never changed, so the preference takes the new value at once even while the
		// dialog is still open; the dialog's listeners undo it when needed.
		boolean result = true;
		String value = newValue.toString();
		// if on, then show a dialog unless the user chose not to see it again
		if (value.equals("true")) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			final View dialogView = inflater.inflate(R.layout.hq_enable_customdialog,
			        null);
			final CheckBox checkBox = (CheckBox) dialogView
					.findViewById(R.id.dontShowAgainCheckbox);
			final View scrollLayout = dialogView.findViewById(R.id.scroll_layout);
			// The scroll_layout section of the inflated view is hidden in this dialog.
			scrollLayout.setVisibility(View.GONE);
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
			 builder.setMessage(R.string.HQ_STREAMING_TURN_ON_INFO_TXT)
			.setTitle(R.string.HQ_STREAMING_SETTING_TXT)
			.setView(dialogView);

			builder.setOnCancelListener(new HqCancelListener(this));
			builder.setPositiveButton(R.string.OK_BUTTON_TXT,
					new HqPositiveListener(this, checkBox));
			builder.setNegativeButton(R.string.CANCEL_BUTTON_TXT,
					new HqNegativeListener(this));
			builder.setOnKeyListener(new DismissOnBackListener(this));
			// This is read only after the builder is fully set up; a true value bypasses the
			// dialog entirely.
			final boolean skipHqDialog = SettingsManager
					.isHqEnableDialog(activity);
			if (skipHqDialog == false) {
				AlertDialog alert = builder.create();
		        alert.show();	
			} else {
				SettingsManager.setHqStreamingSetting(
						activity.getApplicationContext(), true);
			}
		} else {
			SettingsManager.setHqStreamingSetting(
					activity.getApplicationContext(), false);
		}
		return result;
	}
}
