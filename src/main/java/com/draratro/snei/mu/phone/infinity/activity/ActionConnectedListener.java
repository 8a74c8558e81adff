/*
 * Signals the worker thread waiting in ExecuteActionTask that the action handler connection is up.
 * Each runActionItem call makes one connected flag and one lock and shares them with this listener
 * and that task.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wakes up the waiting task once the action handler is connected
 * 
 */
class ActionConnectedListener implements ActionHandler.OnConnectedListener {
    final ActivityTabRelatedTopSongs activity;
    final AtomicBoolean connected;
    final Object lock;

    ActionConnectedListener(ActivityTabRelatedTopSongs activity, AtomicBoolean connected, Object lock) {
        this.activity = activity;
        this.connected = connected;
        this.lock = lock;
    }

    @Override
    public void onConnected(boolean result) {
        // The flag is set before notifying, so a waiter that wakes, or one that checks before
        // waiting, sees true and leaves its loop.
        this.connected.set(true);
        try {
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }
        catch (IllegalMonitorStateException e) {
            e.getMessage();
        }
    }
}
