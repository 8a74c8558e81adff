/*
 * Queued task that performs the blocking part of an asynchronous ticket download: it resolves the
 * product code, checks for cancellation, then fetches the ticket, keeping either the ticket or the
 * error event on itself. It returns itself as the result that the callback reads.
 */
package com.draratro.snei.mu.phone.np.reasoncode;

import android.content.Context;

import com.draratro.snei.mu.phone.fw.npclientbase.b.Cancellable;
import com.draratro.snei.mu.phone.fw.npclientbase.b.QueuedTask;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskCallback;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;
import net.a.a.ticket.Ticket;

class AccountTask extends QueuedTask {
    private final Context context;
    private final AccountRequest request;
    private Ticket ticket = null;
    private AccountEvent accountEvent = null;

    public AccountTask(final TaskCallback callback, final Context context,
            final AccountRequest request) {
        super(callback);
        this.context = context;
        this.request = request;
    }

    @Override
    protected boolean runTask(Cancellable cancellable) {
        try {
            String svcID = AccountHelper.resolveProductCode(context, request);
            // Checked between the two network-bound steps, so a cancel after the region lookup
            // skips the login.
            if (cancellable.isCancelled()) {
                TaskLog.infoFor(this, "ticket download is cancelled");
                return true;
            }

            ticket = AccountManagerImpl.fetchTicket(request, svcID);
        } catch (NpException ex) {
            // Failures are stored rather than thrown; the callback reads them through
            // getAccountEvent.
            accountEvent = ex.getAccountEvent();
        }
        return false;
    }

    @Override
    protected Object createResult() {
        return getResult();
    }

    protected AccountTask getResult() {
        return this;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public AccountEvent getAccountEvent() {
        return accountEvent;
    }

}
