package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.phone.np.reasoncode.AccountEvent;
import com.draratro.snei.mu.phone.np.reasoncode.AccountListener;

import net.a.a.ticket.Ticket;

/**
 * Listener for authentication callback event
 * 
 * @see OfflineModeManager
 * 
 */
class PlayerEventListener implements AccountListener {

    final OfflineModeManager owner;

    PlayerEventListener(OfflineModeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAccountEvent(AccountEvent intent) {
        // Signing in again failed, whatever the error code: the owner's handler ends the mode change
        // with the fatal error (message 28), whose OK restarts the app as restoreNowPlaying does
        // without a password
        switch (intent.getErrorCode()) {
            default:
                owner.pendingMessage = owner.handler.obtainMessage(28);
                owner.handler.sendMessage(owner.pendingMessage);
                return;
        }
    }

    @Override
    public void onTicketReceived(Ticket ticket) {
        // Signed in again: the owner's handler goes on with the connectivity check (message 17)
        owner.pendingMessage = owner.handler.obtainMessage(17);
        owner.handler.sendMessage(owner.pendingMessage);
    }
}
