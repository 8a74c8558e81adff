/*
 * Backs the password dialog's Cancel button by emptying the activity's current password field;
 * activity.password is left as it was.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.content.DialogInterface;

class PasswordClearListener implements
	android.content.DialogInterface.OnClickListener {
    final AccountInfoActivity activity;

    PasswordClearListener(final AccountInfoActivity activity) {
	this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
	activity.passwordField.setText("");
    }
}
