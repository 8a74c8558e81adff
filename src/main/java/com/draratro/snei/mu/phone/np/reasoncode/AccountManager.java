package com.draratro.snei.mu.phone.np.reasoncode;

import android.content.Context;

import net.a.a.ticket.Ticket;

/**
 * <code>AccountManager</code> is public interface for account service.
 *
 */
public abstract class AccountManager {


    /**
     *
     * @param context   context
     * @return AccountManager
     */
    public static AccountManager getInstance(final Context context) {
        // Each call builds a new implementation. Its constructor also replaces the static context
        // that every fetchTicket call uses.
        return new AccountManagerImpl(context);
    }

    /**
     * Download a ticket synchronously.
     *
     * @param   userId  Account ID
     * @param   passWd  Password for the account id.
     * @return  the ticket for the given account id and password.
     * @throws  NpException if an unexpected error occurs in the process
     */
    public abstract Ticket downloadTicket(final String userId, final String passWd) throws NpException;

    /**
     * Download a ticket as an asynchronous process.
     * @param   userId account ID
     * @param   passWd password
     * @param   listener listener
     */
    public abstract void downloadTicketAsync(final String userId, final String passWd, final AccountListener listener);

}
