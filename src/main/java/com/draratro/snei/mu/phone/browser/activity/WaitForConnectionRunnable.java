package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Queues one action once the connection is up. It may block on the lock, so running it on the UI
 * thread would freeze the UI until connected.
 */
class WaitForConnectionRunnable implements Runnable {
        final AtomicBoolean connected;
        final Object lock;
        final ActionItem item;
        /**
         * reference to the calling module
         */
        final  ActivityMyChannelSearchResult activity;

        /**
         * parameterized constructor
         * @param activityMyChannelResult reference to the calling module
         * @param connected true if connected to a device 
         * @param lock lock object used in the synchronisation block
         * @param item MyChannel change item to be sent for processing
         */
        WaitForConnectionRunnable(
                ActivityMyChannelSearchResult activityMyChannelResult,AtomicBoolean connected, Object lock, ActionItem item) {
            this.activity=activityMyChannelResult;
            this.connected=connected;
            this.lock=lock;
            this.item = item;
        }

        @Override
        public void run() {
            // Put the Action to the queue; the queue may be null
            if (activity.actionQueue != null) {
                // Blocks only when not yet connected; ConnectedNotifyListener sets the same flag
                // and calls notifyAll on the same lock.
                if (!this.connected.get()) {
                    // waiting for connection
                    try {
                        synchronized (this.lock) {
                            while (!this.connected.get()) {
                                this.lock.wait();
                            }
                        }
                    } catch (InterruptedException ie) {
                    }
                }
                // Reached after the connection or an interrupt; the action is queued and the queue
                // started in either case.
                activity.actionQueue.add(this.item);
                activity.actionQueue.start();
            }
        }
    }
