/*
 * Turns a message into a dialog request: obj must be a SettingsLegalTermsWarningActivity, and what
 * serves as the dialog id.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.os.Handler;
import android.os.Message;

class WarningMessageHandler extends Handler {
	@Override
	public void handleMessage(final Message msg) {
		final SettingsLegalTermsWarningActivity activity = (SettingsLegalTermsWarningActivity)msg.obj;
		activity.showDialogIfReady(msg.what);
	}
}
