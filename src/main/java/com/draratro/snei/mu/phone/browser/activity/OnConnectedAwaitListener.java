package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sets the connected flag and wakes threads waiting on the lock once the
 * connection callback arrives.
 *
 */
class OnConnectedAwaitListener implements ActionHandler.OnConnectedListener {
    final ActivityMyLibraryPlaylistTrackHome activity;
    final AtomicBoolean connected;
    final Object lock;

    /**
     * @param activity Reference to the containing activity.
     * @param connected Flag to indicate whether the connection to the device has been established.
     * @param lock Object to use as a lock.
     */
    OnConnectedAwaitListener(ActivityMyLibraryPlaylistTrackHome activity,
            AtomicBoolean connected, Object lock) {
        this.activity = activity;
        this.connected = connected;
        this.lock = lock;
    }

    @Override
    public void onConnected(boolean connected) {
        // Set true whatever the argument says, so a false report still counts as connected. It is
        // set before notifying, so woken waiters that recheck the flag see true.
        this.connected.set(true);
        try {
            synchronized (lock) {
                // notifyAll requires holding the lock's monitor, hence the synchronized block.
                // Every waiter on the lock is woken.
                lock.notifyAll();
            }
        } catch (final IllegalMonitorStateException e) {
            e.getMessage();
        }
    }
}
