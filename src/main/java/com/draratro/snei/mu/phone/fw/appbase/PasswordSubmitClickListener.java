/*
 * Submit handler for a password dialog. It copies the typed text into the activity, and if that
 * text is not empty, it records an upsell analytics event, asks AccountManager to download a
 * ticket asynchronously with the activity's syncCallback, and shows an authenticating progress
 * dialog stored in the activity's progressDialog field. An empty entry instead dismisses the
 * dialog and opens the dialog with id 4133.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.np.reasoncode.AccountManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class PasswordSubmitClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	PasswordSubmitClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// load input
		if (activity.passwordInput != null) {
			// Without an input field, passwordValue keeps whatever the activity already held.
			activity.passwordValue = activity.passwordInput.getText().toString();
		}
		// check input
		if (activity.passwordValue.length() > 0) {
            // Record analytics for limited feature usage
            AnalyticsTracker.trackEvent(
            		activity.getApplicationContext(),
                    "UPSELL_DIALOG : MOBILE",
                    "PURCHASE_SUBSCRIPTION : MOBILE",
                    "UPSELL_DIALOG_LIMITED_FEATURE : MOBILE", 0,
                    true, null, 0);
			AccountManager acctVerifier = AccountManager.getInstance(activity);
            if (acctVerifier != null) {
                // verify credentials
                if (activity.loadCredentials() && activity.passwd.equals(activity.passwordValue)) {
                	acctVerifier.downloadTicketAsync(activity.userId, activity.passwd,
                			activity.syncCallback);
                } else {
                	acctVerifier.downloadTicketAsync(activity.userId, activity.passwordValue,
                			activity.syncCallback);
                }
            }
            // dismiss dialog
            dialog.dismiss();

            // show authentication progress
            activity.progressDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.AUTHENTICATING_PWD_TXT));

		} else {
			dialog.dismiss();
			activity.showDialog(4133);
		}
	}
}
