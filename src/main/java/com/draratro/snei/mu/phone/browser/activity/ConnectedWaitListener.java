package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler.OnConnectedListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of OnConnectedListener that wakes up threads waiting on the
 * lock.
 * 
 */
class ConnectedWaitListener implements OnConnectedListener {
    /**
     * The ActivityCreateChannelExternal instance.
     */
    final ActivityCreateChannelExternal activity;

    /**
     * A boolean flag to indicate waiting is done.
     */
    final AtomicBoolean done;

    /**
     * The lock object.
     */
    final Object lock;

    /**
     * The ConnectedWaitListener constructor will set the instance for this
     * object to allow callbacks
     * 
     * @param createChannelExt
     *            the activity instance to instantiate
     */
    ConnectedWaitListener(ActivityCreateChannelExternal createChannelExt,
            AtomicBoolean atomic, Object waitLock) {
        activity = createChannelExt;
        done = atomic;
        lock = waitLock;
    }

    @Override
    public void onConnected(boolean connected) {
        // The flag is set before notifying, so a waiter that checks it afterwards does not wait.
        // The connected value itself is not used.
        done.set(true);

        try {
            // notifyAll wakes every thread waiting on the shared lock, such as
            // ProcessActionRunnable.
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (IllegalMonitorStateException im) {
            im.getMessage();
        }
    }
}
