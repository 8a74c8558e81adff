package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;
import com.draratro.snei.mu.phone.np.reasoncode.AccountEvent;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

import net.a.a.ticket.Ticket;

class AccountErrorListener implements AccountListener
{

	final SolsMusicBaseActivity activity;

	/**
	 * Keeps its value between events. An unlisted error code reuses the previous dialog id, which
	 * is 0 before any mapped error.
	 */
	int errorCode;

	AccountErrorListener(SolsMusicBaseActivity activity)
	{
		super();
		this.activity = activity;

		this.errorCode = 0;
	}

	@Override
	public void onAccountEvent(AccountEvent event)
	{
		AccountErrorCode code = event.getErrorCode();
		switch (code) {

			case INVALID_ACCOUNT:
				errorCode = 4133;
				break;

			case INACTIVE_DEVICE: // intentional fall through
			case INACTIVE_ACCOUNT: // intentional fall through
			case ACCOUNT_UPGRADE_NEEDED: // intentional fall through
			case TOSUA_REQUIRED: // intentional fall through
			case TOSUA_REQUIRED_MASTER: // intentional fall through
			case SERVICE_UNAVAILABLE: // intentional fall through

			case SERVICE_ENDED: // intentional fall through
			case SERVER_BUSY: // intentional fall through
			case NETWORK_ERROR:
				errorCode = 4114;
				break;

			default:
				break;
		}

		// The progress dialog closes before the error dialog is shown with the mapped id, 4133 or
		// 4114.
		if (activity.mProgressDialog != null
			&& activity.mProgressDialog.isShowing()) {
			activity.mProgressDialog.dismiss();
		}
		activity.showDialog(errorCode);
	}

	@Override
	public void onTicketReceived(Ticket ticket)
	{
		// The stored credentials are reloaded only when remember-password is set, and always
		// before runRequestTask receives the ticket.
		if (SettingsManager.isRememberSignInPasswd(activity)) {
			activity.onComplete();
		}
		if (activity.mProgressDialog != null
			&& activity.mProgressDialog.isShowing()) {
			activity.mProgressDialog.dismiss();
		}
		activity.runRequestTask(ticket);
	}

}
