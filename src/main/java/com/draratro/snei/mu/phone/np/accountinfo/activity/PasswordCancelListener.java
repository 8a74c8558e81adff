/*
 * Empties the activity's current password field when the password dialog is cancelled, discarding
 * the text typed so far.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.content.DialogInterface;

class PasswordCancelListener implements
	android.content.DialogInterface.OnCancelListener {
    final AccountInfoActivity activity;

    PasswordCancelListener(final AccountInfoActivity activity) {
	this.activity = activity;
    }

    public void onCancel(final DialogInterface dialog) {
	activity.passwordField.setText("");
    }
}
