/*
 * When the invalid-account dialog is cancelled, removes it so it is rebuilt on its next showing,
 * then opens a new password prompt so the user can try again.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;

class RetryCancelListener implements
	android.content.DialogInterface.OnCancelListener {
    final AccountInfoActivity activity;

    RetryCancelListener(final AccountInfoActivity activity) {
	this.activity = activity;
    }

    public void onCancel(final DialogInterface dialog) {
	activity.removeDialog(AccountInfoActivity.ERROR_MSG_INVALID_ACCOUNT);
	activity.createInputDialog(R.string.ENTER_PWD_TXT,
		R.string.PASSWORD_TXT, activity.passwordOkListener,
		activity.passwordClearListener, activity.passwordCancelListener)
		.show();
    }
}
