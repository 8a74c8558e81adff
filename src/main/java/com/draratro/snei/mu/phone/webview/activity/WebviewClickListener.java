package com.draratro.snei.mu.phone.webview.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK button of the error dialogs of ActivityLiquidGRCWebview: the page cannot be used, so the
 * webview closes with RESULT_CANCELED.
 */
class WebviewClickListener implements DialogInterface.OnClickListener {
	final ActivityLiquidGRCWebview activity;

	WebviewClickListener(ActivityLiquidGRCWebview activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
