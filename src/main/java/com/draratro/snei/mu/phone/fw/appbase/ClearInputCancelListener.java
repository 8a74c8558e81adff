/*
 * When the dialog is cancelled, blanks the activity's password field, dismisses the dialog and
 * finishes the HandleErrorActivity.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

class ClearInputCancelListener implements DialogInterface.OnCancelListener {
	final HandleErrorActivity activity;

	ClearInputCancelListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The field is null-checked; dismiss and finish run either way.
		if (activity.passwordInput != null) {
			activity.passwordInput.setText("");
		}
		dialog.dismiss();
		activity.finish();
	}
}
