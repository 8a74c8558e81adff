/*
 * Reacts to the outcome of an account request. Both callbacks first remove dialog 8 from the
 * settings activity, then show a result dialog unless the activity's destroyed flag is set.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;
import com.draratro.snei.mu.phone.np.reasoncode.AccountEvent;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;

/**
 * Listener proxy: receives the result of an account request and shows the
 * matching result dialog.
 */
class AccountResultListener implements AccountListener {
	final SettingsActivity activity;
	/**
	 * Dialog shown by onAccountEvent: it starts at 6 and is switched to 5 when the error code is
	 * INVALID_ACCOUNT.
	 */
	int dialogId;
	
	AccountResultListener(final SettingsActivity activity) {
		this.activity = activity;
		this.dialogId = 6;
	}

	@Override
	public void onAccountEvent(final AccountEvent accountEvent) {
		final AccountErrorCode status = accountEvent.getErrorCode();
		switch (status) {
		case INVALID_ACCOUNT:
			dialogId = 5;
			break;
		default:
			break;
		}
		activity.removeDialog(8);
		if (!activity.destroyed) {
			activity.showDialog(dialogId);
		}
	}

	@Override
	public void onTicketReceived(final net.a.a.ticket.Ticket error) {
		// A received ticket always leads to dialog 4, whatever the ticket holds.
		activity.removeDialog(8);
		if (!activity.destroyed) {
			activity.showDialog(4);
		}
	}
}
