/*
 * Runnable that waits until ConnectedNotifier sets the shared finished flag, then adds one action
 * item to home.actionQueue and starts the queue. With a null queue it returns at once, without
 * waiting.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

class EnqueueAfterConnectTask implements Runnable {
    final ActivityHome home;
    final AtomicBoolean finished;
    final Object lock;
    final ActionItem item;

    EnqueueAfterConnectTask(final ActivityHome home, final AtomicBoolean finished,
                            final Object lock, final ActionItem item) {
        this.home = home;
        this.finished = finished;
        this.lock = lock;
        this.item = item;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if (home.actionQueue != null) {
            if (!finished.get()) {
                try {
                    synchronized (lock) {
                        // The flag is rechecked under the lock. The notifier sets it before
                        // locking, so if it is still false here, its notifyAll can only come after
                        // wait releases the lock.
                        if (!finished.get()) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException ignored) {
                }
            }
            // This is reached after the wake-up or after an interrupt; either way the item is
            // queued and the queue started.
            home.actionQueue.add(item);
            home.actionQueue.start();
        }
    }
}
