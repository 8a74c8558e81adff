package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Enqueues one action and processes the queue, first waiting for the connected signal.
 */
class MoreInfinityActionRunnable implements Runnable {
    final ActivityMoreInfinity activity;
    final ActionItem item;
    final AtomicBoolean done;
    final Object lock;

    MoreInfinityActionRunnable(ActivityMoreInfinity activitymoreinfinity, AtomicBoolean atomicboolean,
            Object obj, ActionItem actionitem) {
        activity = activitymoreinfinity;
        done = atomicboolean;
        lock = obj;
        item = actionitem;
    }

    @Override
    public void run() {
        // Nothing is enqueued once the queue has been released and cleared.
        if (activity.actionQueue5 != null) {
            // wait until the action handler reports that it is connected
            if (!done.get()) {
                try {
                    synchronized (lock) {
                        // Waits with no timeout; only a notifyAll on lock or an interrupt ends it.
                        while (!done.get()) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException interruptedexception) {
                }
            }
            // An interrupt also lands here, so the item is still enqueued.
            activity.actionQueue5.add(item);
            activity.actionQueue5.start();
        }
    }
}
