/*
 * Handles taps on the account menu button: when the password is remembered it signs in straight
 * away through login; otherwise it opens a new password dialog wired to the activity's shared
 * listeners, and those listeners start login.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class LoginClickListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	LoginClickListener(final AccountInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		if (SettingsManager.isRememberSignInPasswd(activity)) {
			activity.login();
		} else {
			activity.createInputDialog(R.string.ENTER_PWD_TXT,
					R.string.PASSWORD_TXT, activity.passwordOkListener,
					activity.passwordClearListener,
					activity.passwordCancelListener).show();
		}
	}
}
