/*
 * Signals a DeferredActionRunnable that the middleware connection callback has arrived. It sets
 * the shared done flag and then notifies every thread waiting on the shared lock.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler.OnConnectedListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ActionHandler.OnConnectListener interface for ActivityMyChannel class. This is called when Soda
 * connection state change.
 * 
 */
class ConnectionSignalListener implements OnConnectedListener {
    final ActivityMyChannel channel;
    final AtomicBoolean done;
    final Object lock;

    ConnectionSignalListener(final ActivityMyChannel ch, final AtomicBoolean d, final Object l) {
        channel = ch;
        done = d;
        lock = l;
    }

    @Override
    public void onConnected(final boolean status) {
        // done is set before the lock is taken, whatever status is, so a waiter that rechecks done
        // while holding the lock cannot miss the signal.
        done.set(true);
        try {
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (final IllegalMonitorStateException e) {
            e.getMessage();
        }
    }
}
