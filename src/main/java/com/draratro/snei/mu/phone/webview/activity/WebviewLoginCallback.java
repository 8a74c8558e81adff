package com.draratro.snei.mu.phone.webview.activity;

import com.draratro.snei.mu.phone.np.reasoncode.AccountEvent;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.util.AppRestarter;

import net.a.a.ticket.Ticket;

/**
 * Result of the sign-in that ActivityLiquidGRCWebview.authenticate starts. A new ticket restarts
 * the application, so the licence is read again; a failure shows the authentication error dialog.
 */
class WebviewLoginCallback implements AccountListener {
	final ActivityLiquidGRCWebview activity;

	WebviewLoginCallback(ActivityLiquidGRCWebview activity) {
		this.activity = activity;
	}

	private void dismissLoadingDialog() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onAccountEvent(AccountEvent event) {
		dismissLoadingDialog();
		if (!activity.isFinishing()) {
			activity.showDialog(1);
		}
	}

	@Override
	public void onTicketReceived(Ticket ticket) {
		dismissLoadingDialog();
		AppRestarter.restartAppDefault(activity.getApplication());
		activity.finish();
	}
}
