/*
 * Backs the password dialog's OK button: stores the typed text as activity.password, then either
 * starts login with the progress dialog or reports an invalid account.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.content.DialogInterface;

/** OK button pressed listener */
class PasswordOkListener implements
	android.content.DialogInterface.OnClickListener {
    final AccountInfoActivity activity;

    PasswordOkListener(final AccountInfoActivity activity) {
	this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
	activity.password = activity.passwordField.getText().toString();
	// An empty entry makes no login call; the invalid-account dialog's retry listeners then bring
	// the password prompt back.
	if (activity.password.length() > 0) {
	    activity.login();
	    activity.showDialog(AccountInfoActivity.IND_DIALOG_PROV_ACCOUNT_INFO);
	} else {
	    activity.showDialog(AccountInfoActivity.ERROR_MSG_INVALID_ACCOUNT);
	}
    }
}
