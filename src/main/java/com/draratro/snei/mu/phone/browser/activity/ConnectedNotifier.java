/*
 * Connection callback that wakes threads waiting on a shared lock; it pairs with
 * EnqueueAfterConnectTask, which reads the same finished flag and waits on the same lock object.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler.OnConnectedListener;

import java.util.concurrent.atomic.AtomicBoolean;

class ConnectedNotifier implements OnConnectedListener {
    final ActivityHome home;
    final AtomicBoolean finished;
    final Object lock;

    ConnectedNotifier(final ActivityHome home, final AtomicBoolean finished,
                      final Object lock) {
        this.home = home;
        this.finished = finished;
        this.lock = lock;
    }

    /* (non-Javadoc)
     * @see com.draratro.snei.mu.middleware.soda.api.event.ActionHandler.OnConnectedListener#onConnected(boolean)
     */
    @Override
    public void onConnected(boolean isConnected) {
        // The flag is set before the lock is taken, whatever isConnected says, so a waiter that
        // checks it afterwards does not block at all.
        this.finished.set(true);
        try {
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (IllegalMonitorStateException exception) {
            exception.getMessage();
        }
    }
}
