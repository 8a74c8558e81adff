/*
 * Queues one action item once the action handler is connected. run() waits on the shared lock
 * until the done flag set by MoreInfinityConnectedListener is true, then adds the item and starts
 * the queue. If the queue field is null, it does nothing.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

class MoreInfinityActionRunnable implements Runnable {
    final ActivityMoreInfinity activity;
    final ActionItem item;
    final AtomicBoolean done;
    final Object lock;

    MoreInfinityActionRunnable(ActivityMoreInfinity activity, AtomicBoolean done,
            Object lock, ActionItem item) {
        this.activity = activity;
        this.done = done;
        this.lock = lock;
        this.item = item;
    }

    @Override
    public void run() {
        if (activity.infinityActionQueue != null) {
            // wait until the action handler reports that it is connected
            if (!done.get()) {
                try {
                    synchronized (lock) {
                        // The flag is checked while holding the lock, so a notify sent before
                        // wait() is not missed; if the wait is interrupted, it ends and the item
                        // is still queued.
                        while (!done.get()) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
            activity.infinityActionQueue.add(item);
            activity.infinityActionQueue.start();
        }
    }
}
