package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler.OnConnectedListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listener called when the connection is established. Sets the "connected" AtomicBoolean true and notifies all threads
 * waiting on the lock.
 */
class ConnectionReadyListener implements OnConnectedListener {
    final ActivityMyLibraryPlaylistHome activity;
    final AtomicBoolean connected;
    final Object lock;

    ConnectionReadyListener(ActivityMyLibraryPlaylistHome activity, AtomicBoolean connected, Object lock) {
        this.activity = activity;
        this.connected = connected;
        this.lock = lock;
    }

    @Override
    public void onConnected(boolean success) {
        // The flag is set whatever success says, so waiters wake on failure too. It is set before
        // notifying, so a waiter that takes the lock afterwards sees true and never waits.
        connected.set(true);
        try {
            // notifyAll needs the lock's monitor. The waiter checks the flag and waits under the
            // same lock, so a wakeup cannot fall between its check and its wait.
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (IllegalMonitorStateException e) {
            e.getMessage();
        }
    }
}
