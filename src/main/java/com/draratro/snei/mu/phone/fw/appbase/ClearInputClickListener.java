/*
 * Button handler that clears the password field and closes the dialog and the error activity. Only
 * when the activity was opened from startup does it also record an upsell analytics event and
 * relaunch the app.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.AppRestarter;

class ClearInputClickListener implements DialogInterface.OnClickListener {
	final HandleErrorActivity activity;

	ClearInputClickListener(HandleErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.passwordInput != null) {
			activity.passwordInput.setText("");
		}
		dialog.dismiss();
		activity.finish();
		// When fromStartup is false, the click ends here with the activity already finished.
		if (activity.fromStartup) {
			// Record analytics event for upsell

			AnalyticsTracker.trackEvent(activity.getApplicationContext(),
					"UPSELL_DIALOG : MOBILE",
					"PURCHASE_SUBSCRIPTION : MOBILE",
					"UPSELL_DIALOG_LIMITED_FEATURE : MOBILE", 0, true, null, 0);

			// restart app
            boolean relaunch = true;
            AppRestarter.restartApp(activity.getApplication(), relaunch);
		}
	}
}
