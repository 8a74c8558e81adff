/*
 * Wakes WaitForConnectionTask through a shared flag and lock. The flag is set before notifyAll
 * runs under the lock, so a waiter that checks it under that lock either sees true or is woken.
 * The result argument is ignored.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import java.util.concurrent.atomic.AtomicBoolean;

class ConnectedNotifier implements com.draratro.snei.mu.middleware.soda.api.event.ActionHandler.OnConnectedListener {
    final PlaylistNameDialog host;
    final AtomicBoolean connected;
    final Object lock;

    ConnectedNotifier(final PlaylistNameDialog host, final AtomicBoolean connected, final Object lock) {
        this.host = host;
        this.connected = connected;
        this.lock = lock;
    }

    @Override
    public void onConnected(boolean bResult) {
        connected.set(true);

        try {
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (IllegalMonitorStateException e) {
            e.getMessage();
        }

    }
}
