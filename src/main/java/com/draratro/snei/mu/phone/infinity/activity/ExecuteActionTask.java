/*
 * Runs on the activity's single-thread executor and blocks until the connection opened by
 * runActionItem reports itself connected, then adds the action item to the activity's queue and
 * starts it. The connected flag and lock are shared with the matching ActionConnectedListener.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class handles the actions
 * 
 */
class ExecuteActionTask implements Runnable {
    final ActivityTabRelatedTopSongs activity;
    final Object lock;
    final AtomicBoolean connected;
    final ActionItem action;

    ExecuteActionTask(ActivityTabRelatedTopSongs activity, AtomicBoolean connected, Object lock, ActionItem actionItem) {
        this.activity = activity;
        this.lock = lock;
        this.connected = connected;
        this.action = actionItem;
    }

    @Override
    public void run() {
        if (this.activity.actionItemQueue != null) {
            if (!this.connected.get()) {
                try {
                    synchronized (this.lock) {
                        // The loop rechecks the flag while holding the lock, so a notify sent
                        // before wait is not lost and a wakeup with the flag still false waits
                        // again.
                        while (!this.connected.get()) {
                            this.lock.wait();
                        }
                    }
                }
                catch (InterruptedException e) {
                }
            }
            // Reads the activity's current queue field, which a later runActionItem call may
            // already have replaced.
            this.activity.actionItemQueue.add(this.action);
            this.activity.actionItemQueue.start();
        }
    }
}
