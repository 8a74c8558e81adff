package com.draratro.snei.mu.phone.webview.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel of the error dialogs of ActivityLiquidGRCWebview: same as their OK button.
 */
class WebviewCancelListener implements DialogInterface.OnCancelListener {
	final ActivityLiquidGRCWebview activity;

	WebviewCancelListener(ActivityLiquidGRCWebview activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
