package com.draratro.snei.mu.middleware.soda.impl.media;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Caps playback at stopPosition, in milliseconds, on a polling thread; one instance starts at most
 * one thread.
 */
class PlayerControllerImpl$AutoStopper {

    final PlayerControllerImpl controller;

    long stopPosition;

    Object syncObj = new Object();

    AtomicBoolean terminated = new AtomicBoolean(false);

    private Thread thread = null;

    public PlayerControllerImpl$AutoStopper(PlayerControllerImpl controller, long stopPosition) {
        this.controller = controller;
        this.stopPosition = stopPosition;
    }

    /**
     * Wakes the waiting thread, which exits at its next check. The thread is not joined.
     */
    public void destory() {
        terminated.set(true);
        synchronized (syncObj) {
            syncObj.notifyAll();
        }
        thread = null;
    }

    public void start() {
        if (thread == null) {
            this.thread = new Thread(new PlayerControllerImpl$AutoStopper$1(this));
            thread.start();
        }
    }
}
