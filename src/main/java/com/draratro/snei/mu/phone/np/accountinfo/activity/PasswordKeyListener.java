/*
 * Lets the Enter key submit the password dialog: it copies the typed text into activity.password,
 * starts login and shows the progress dialog. Returning false leaves the key event to normal
 * dialog handling.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PasswordKeyListener implements
	android.content.DialogInterface.OnKeyListener {

    final AccountInfoActivity activity;

    PasswordKeyListener(final AccountInfoActivity activity) {
	this.activity = activity;
    }

    public boolean onKey(final DialogInterface dialog, final int keyCode,
	    final KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_ENTER) {
	    // Acting only on ACTION_DOWN keeps one Enter press from starting login twice, once for the
	    // down event and once for the up event.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
		activity.password = activity.passwordField.getText().toString();
		activity.login();
		activity.showDialog(AccountInfoActivity.IND_DIALOG_PROV_ACCOUNT_INFO);
	    }
	}
	return false;
    }
}
