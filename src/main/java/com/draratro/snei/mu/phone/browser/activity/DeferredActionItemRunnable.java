package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * For adding an ActionItem to the ActionQueue
 */
class DeferredActionItemRunnable implements Runnable {

    DeferredActionItemRunnable(ActivityMyLibraryPlaylistHome activity, AtomicBoolean connected, Object lock,
            ActionItem ai) {
        this.activity = activity;
        this.connected = connected;
        this.lock = lock;
        this.ai = ai;
    }

    final ActivityMyLibraryPlaylistHome activity;
    final AtomicBoolean connected;
    final Object lock;
    final ActionItem ai;

    /**
     * If actionQueue is null the item is dropped and never queued. The wait below blocks the
     * calling thread until connection, so this must not run on the UI thread.
     */
    @Override
    public void run() {
        // Without ActionQueue being ready for action, do not attempt to queue this action item.
        if (activity.actionQueue != null) {
            // If the connection is not yet established, wait for it
            try {
                synchronized (lock) {
                    // The check and the wait share one synchronized block, pairing with the
                    // notifyAll in ConnectionReadyListener.
                    if (!connected.get()) {
                        // An interrupt ends the wait, and the item is then queued even without a
                        // connection.
                        lock.wait();
                    }
                }
            } catch (InterruptedException e) {
                // Do nothing and continue.
            }
            // once be here, this action item is ready to be queued for processing.
            activity.actionQueue.add(ai);
            // this action will kick off the queue processing
            activity.actionQueue.start();
        }
    }
}
