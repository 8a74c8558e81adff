package com.draratro.snei.mu.phone.np.accountinfo.activity;

import com.draratro.snei.mu.phone.np.reasoncode.AccountEvent;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import net.a.a.ticket.Ticket;

/** Reports back errors due to failed account information retrieval */
class AccountInfoListener implements AccountListener {

    /** Carries the receiving activity */
    final AccountInfoActivity activity;

    /** Carries the computed ID code of the dialog to display, where 0 denotes
     * the server error dialog */
    int dialogId;

    /** Constructor
     * 
     * @param activity receiving activity */
    AccountInfoListener(final AccountInfoActivity activity) {
        this.activity = activity;
        // It starts at 0, the server error dialog. Only INVALID_ACCOUNT changes it, and nothing
        // sets it back.
        this.dialogId = 0;
    }

    @Override
    public void onAccountEvent(final AccountEvent event) {
        /* Map the error codes to their appropriate values in the context of
         * retrieving account information */
        switch (event.getErrorCode()) {
        case INVALID_ACCOUNT:
            dialogId = AccountInfoActivity.ERROR_MSG_INVALID_ACCOUNT;
            break;
        // Other error codes show whichever id dialogId already holds.
        default:
            break;
        }

        /* Show the dialog */
        activity.removeDialog(AccountInfoActivity.IND_DIALOG_PROV_ACCOUNT_INFO);
        // The progress dialog is removed first, so the error dialog stands alone.
        activity.showDialog(dialogId);
    }

    @Override
    public void onTicketReceived(final Ticket ticket) {
        // On success, the progress dialog closes and the ticket is passed on to fetch the account
        // info.
        activity.removeDialog(AccountInfoActivity.IND_DIALOG_PROV_ACCOUNT_INFO);
        activity.fetchAccountInfo(ticket);
    }

}
