/*
 * Shows a ConfirmationDialog with the legal terms text and finishes as soon as that dialog reports
 * any result. onCreate posts a message with what 1 to a WarningMessageHandler, which later calls
 * showDialogIfReady(1). Because of this, the dialog opens only after onCreate returns.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.dialog.ConfirmationDialog;
import com.draratro.snei.mu.phone.fw.dialog.DialogResult;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

public class SettingsLegalTermsWarningActivity extends Activity implements DialogResultListener {
	private Handler handler = null;

	final void showDialogIfReady(final int dialogId) {
		// onDestroy nulls handler, so a message delivered after destruction shows nothing.
		if (handler != null) {
			showDialog(dialogId);
		}
	}

	@Override
	public void onResult(final DialogInterface dialog, final DialogResult result) {
		// Every result, whatever its value, ends the activity.
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new WarningMessageHandler();
		handler.obtainMessage(1, this).sendToTarget();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		final Dialog dialog;
		switch (id) {
		case 1:
			String shortDesc = getResources().getString(R.string.LEGALTERMS_SHORT_DESC_TXT);
			String info = getResources().getString(R.string.LEGALTERMS_INFO_TXT);
			dialog = new ConfirmationDialog(this, shortDesc, info, this);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler = null;
		}
		super.onDestroy();
	}
}
