/*
 * Submits the sign-in password when Enter is pressed in the dialog. On key-down it starts an
 * asynchronous ticket download with the stored sign-in id and the password field's text, sending
 * replies to the activity's accountListener. It then swaps dialog 3 for dialog 8.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;

import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class InputKeyListener implements DialogInterface.OnKeyListener {
	final SettingsActivity activity;
	
	InputKeyListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode,
			final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			final int action = event.getAction();
			// Only the key-down sends a request, so the matching key-up does not send a second
			// one.
			if (KeyEvent.ACTION_DOWN == action) {
				final Editable password = activity.passwordField.getText();
				final AccountManager manager = AccountManager.getInstance(activity);
				manager.downloadTicketAsync(SettingsManager.getSignInId(activity),
						password.toString(), activity.accountListener);
				activity.removeDialog(3);
				if (!activity.destroyed) {
					activity.showDialog(8);
				}

			}
		}
		// the listener will not consume the event
		return false;
	}
}
