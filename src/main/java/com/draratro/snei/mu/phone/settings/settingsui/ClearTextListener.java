/*
 * Dialog button handler that empties the activity's password field, so the next time the prompt is
 * shown it starts blank.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;

class ClearTextListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    ClearTextListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clear the password field
        activity.passwordField.setText("");

    }
}
