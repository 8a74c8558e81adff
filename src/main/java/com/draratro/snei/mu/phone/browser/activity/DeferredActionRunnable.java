/*
 * Waits for the connection signal from ConnectionSignalListener, which shares the done flag and
 * lock, and then adds the item to the action queue and starts the queue. If actionQueue is null,
 * nothing is enqueued.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handle deferred Action. A new ActionItem is enqueued when the connection is established before
 * starting the queue.
 * 
 */
class DeferredActionRunnable implements Runnable {
    final ActivityMyChannel channel;
    final AtomicBoolean done;
    final Object lock;
    final ActionItem item;

    DeferredActionRunnable(final ActivityMyChannel ch, final AtomicBoolean d, final Object l, final ActionItem a) {
        channel = ch;
        done = d;
        lock = l;
        item = a;
    }

    @Override
    public void run() {
        if (channel.actionQueue != null) {
            // The unlocked check skips locking once the connection is already signalled.
            if (!done.get()) {
                try {
                    synchronized (lock) {
                        // Rechecking under the lock prevents waiting forever when onConnected ran
                        // between the first check and taking the lock.
                        if (!done.get()) {
                            lock.wait();
                        }
                    }
                } catch (final InterruptedException e) {
                    // interrupted: enqueue anyway
                }
            }
            // This runs after the signal or after an interrupt; the item is added before start, so
            // the queue starts with it included.
            channel.actionQueue.add(item);
            channel.actionQueue.start();
        }
    }
}
