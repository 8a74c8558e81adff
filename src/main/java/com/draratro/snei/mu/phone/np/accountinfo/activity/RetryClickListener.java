/*
 * When OK is pressed on the invalid-account dialog, removes that dialog so it is rebuilt next
 * time, then opens a new password prompt so the user can try again.
 */
package com.draratro.snei.mu.phone.np.accountinfo.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;

class RetryClickListener implements
	android.content.DialogInterface.OnClickListener {
    final AccountInfoActivity activity;

    RetryClickListener(final AccountInfoActivity activity) {
	this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int which) {
	activity.removeDialog(AccountInfoActivity.ERROR_MSG_INVALID_ACCOUNT);
	activity.createInputDialog(R.string.ENTER_PWD_TXT,
		R.string.PASSWORD_TXT, activity.passwordOkListener,
		activity.passwordClearListener, activity.passwordCancelListener)
		.show();
    }
}
