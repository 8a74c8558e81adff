/*
 * Tells TabRelatedArtistActionRunnable that the action handler is connected by setting the shared
 * done flag and waking every thread waiting on the shared lock; the boolean argument is not read.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler.OnConnectedListener;

import java.util.concurrent.atomic.AtomicBoolean;

class TabRelatedArtistConnectedListener implements OnConnectedListener {
    final ActivityTabRelatedArtist activity;
    final AtomicBoolean done;
    final Object lock;

    TabRelatedArtistConnectedListener(ActivityTabRelatedArtist activity, AtomicBoolean done,
            Object lock) {
        this.activity = activity;
        this.done = done;
        this.lock = lock;
    }

    @Override
    public void onConnected(boolean flag) {
        // The flag is set before notifying, so woken waiters see true when they re-check it.
        done.set(true);
        try {
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (IllegalMonitorStateException e) {
            e.getMessage();
        }
    }
}
