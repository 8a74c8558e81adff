package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
* Preference change listener that sets the "Auto Sign-In" and
* "Remember Password" settings.
* 
*/
class HqStreamingChangeListener  implements Preference.OnPreferenceChangeListener {
	final SettingsActivity activity;

	HqStreamingChangeListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		final boolean result = true;
		// Compares the string form, so a Boolean true and the text "true" behave the same.
		String value = newValue.toString();
		// if value is true, set the "Remember Password" and "Auto Signin" to true
		if (value.equals("true")) {
			SettingsManager
					.setAutoSignIn(activity.getApplicationContext(), true);
			// Remember Password is set to true in both branches; only Auto Sign-In follows the new
			// value. Always returns true, so the change is kept.
			SettingsManager.setRememberSignInPasswd(
					activity.getApplicationContext(), true);
		} else {
			// if value is false, set the "Auto Signin" to false and the
			// "Remember Password" to true
			SettingsManager
					.setAutoSignIn(activity.getApplicationContext(), false);
			SettingsManager.setRememberSignInPasswd(
					activity.getApplicationContext(), true);
		}
		return result;
	}
}
