package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waits for the connection if needed, then adds the ActionItem to the queue
 * and starts it.
 * 
 */
class ProcessActionRunnable implements Runnable {
    /**
     * The ActivityCreateChannelExternal instance.
     */
    final ActivityCreateChannelExternal activity;

    /**
     * A boolean flag to indicate action is done.
     */
    final AtomicBoolean done;

    /**
     * The lock object to instantiate.
     */
    final Object lock;

    /**
     * The ActionItem object.
     */
    final ActionItem item;

    /**
     * The ProcessActionRunnable constructor will set the instance for this
     * object to allow callbacks
     * 
     * @param createChannelExt
     *            the activity instance to instantiate
     */
    ProcessActionRunnable(ActivityCreateChannelExternal createChannelExt,
            AtomicBoolean atomic, Object runLock, ActionItem actionItem) {
        activity = createChannelExt;
        done = atomic;
        lock = runLock;
        item = actionItem;
    }

    @Override
    public void run() {

        // When channelActionQueue is null, nothing is queued and nothing waits.
        if (activity.channelActionQueue != null) {
            // Waits for the connection only if ConnectedWaitListener has not already set the flag.
            // An interrupt ends the wait quietly.
            if (!done.get()) {
                try {
                    synchronized (lock) {
                        if (!done.get()) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException ie) {
                }
            }

            // The item is added and the queue started whether the wait ended by a notify or by an
            // interrupt.
            activity.channelActionQueue.add(item);
            activity.channelActionQueue.start();
        }
    }
}
