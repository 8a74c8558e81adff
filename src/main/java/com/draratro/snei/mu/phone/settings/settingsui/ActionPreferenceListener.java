/*
 * Forwards a preference click to the settings activity's openLegal method and returns true, so the
 * click counts as handled.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

class ActionPreferenceListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	ActionPreferenceListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		activity.openLegal();
		return true;
	}
}
