/*
 * Holds an action back until ConnectedNotifier reports a connection through the shared flag and
 * lock, then adds it to the host's queue and starts the queue; with no queue it does nothing.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

class WaitForConnectionTask implements Runnable {
    final PlaylistNameDialog host;
    final AtomicBoolean connected;
    final Object lock;
    final ActionItem item;

    WaitForConnectionTask(final PlaylistNameDialog host, final AtomicBoolean connected, final Object lock,
            final ActionItem item) {

        this.host = host;
        this.connected = connected;
        this.lock = lock;
        this.item = item;
    }

    @Override
    public void run() {

        if (host.actionQueue != null) {

            if (!connected.get()) {

                try {
                    synchronized (lock) {
                        // Rechecked under the lock so that a notify arriving between the first
                        // check and the wait is not missed.
                        if (!connected.get()) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.getMessage();
                }
            }
            host.actionQueue.add(item);
            host.actionQueue.start();
        }
    }
}
