/*
 * Opens the activity-managed dialog with id 1 and reports the click as handled even when the
 * activity is destroyed and nothing is shown.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

/**
 * Shows the network limitation dialog unless the activity is destroyed.
 */
class ShowDialogClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    ShowDialogClickListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = true;
        if ( !activity.destroyed ) {
            activity.showDialog( 1 );
        }
        return result;
    }
}
