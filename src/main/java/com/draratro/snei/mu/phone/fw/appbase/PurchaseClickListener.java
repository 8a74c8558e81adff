/*
 * Purchase button handler that branches on whether the sign-in password is remembered in settings.
 * If it is not, the handler swaps this dialog for the one with id 4132. If it is, the handler
 * records an analytics event labelled with the activity's upsellType, shows an authenticating
 * progress dialog and calls retryLicenseCheck.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class PurchaseClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	PurchaseClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// prompt password confirmation dialog
		if (!SettingsManager.isRememberSignInPasswd(activity.getApplicationContext())) {
			dialog.dismiss();
			activity.showDialog(4132);
		} else {
			// Record analytics event
			AnalyticsTracker.trackEvent(activity.getApplicationContext(),
				"UPSELL_DIALOG : MOBILE",
				"PURCHASE_SUBSCRIPTION : MOBILE",
				activity.upsellType + " : MOBILE", 0, true, null, 0);

			// dismiss dialog
			dialog.dismiss();

			// show authentication progress
			activity.progressDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.AUTHENTICATING_PWD_TXT));

			// The progress dialog is already showing when the retry starts.
			activity.retryLicenseCheck();
		}
	}
}
