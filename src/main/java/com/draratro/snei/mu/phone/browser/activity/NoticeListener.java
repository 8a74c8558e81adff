package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;
import com.draratro.snei.mu.phone.np.reasoncode.AccountEvent;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;
import net.a.a.ticket.Ticket;

/**
 * Passes account callbacks on to Activity180DaysNotice. Only a ticket leads to further work.
 */
class NoticeListener implements AccountListener {
    /**
     * Declare an instance of Activity180DaysNotice.
     */
    final Activity180DaysNotice notice;

    /**
     * The constructor will set the instance for this object to allow callbacks
     * 
     * @param activity180DaysNotice
     *            the instance to instantiate
     */
    NoticeListener(Activity180DaysNotice activity180DaysNotice) {
        notice = activity180DaysNotice;
    }

    @Override
    public void onTicketReceived(Ticket ticket) {
        // Each ticket received starts the notice task with that ticket.
        notice.startTask(ticket);
    }

    @Override
    public void onAccountEvent(AccountEvent event) {
        AccountErrorCode AccountErrorCode = event.getErrorCode();

        AccountErrorCode.ordinal();
    }
}
