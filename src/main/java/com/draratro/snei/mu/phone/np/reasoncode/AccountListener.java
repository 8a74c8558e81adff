package com.draratro.snei.mu.phone.np.reasoncode;

import net.a.a.ticket.Ticket;

/**
 * <code>AccountListener</code> receives the result of an asynchronous
 * ticket download.
 * <p>onTicketReceived() will be invoked when it succeeds to obtain
 * the ticket.
 * <p> onAccountEvent() will be invoked if it fails to obtain the
 * ticket.
 */
public interface AccountListener {

    /**
     * Invoked after fetching ticket has finished with unexpected events.
     *
     * @param   event   an {@link AccountEvent}
     */
    public void onAccountEvent(final AccountEvent event);

    /**
     * Invoked after fetching ticket has finished successfully.
     *
     * @param   ticket  the downloaded ticket
     */
    public void onTicketReceived(final Ticket ticket);

}
