/*
 * Preference click listener that returns false, so every click falls through to the preference's
 * own default handling, such as an attached intent.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

/**
 * A preference click listener that does nothing.
 */
/* package */class NoOpPreferenceClickListener implements
        Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    NoOpPreferenceClickListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Nothing.
        return false;
    }

}
