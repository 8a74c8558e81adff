package com.draratro.snei.mu.phone.player.cache;

/**
 * RefreshRunnable is used to schedule a refresh event to the
 * message queue defined for the manager.
 *
 * Runnable is created and posted onto the manager queue by the CacheManager
 * when the manager is reset.
 */
class RefreshRunnable implements Runnable {

    final CacheManager manager;

    /** Constructor assigns the parent manager */
    RefreshRunnable(CacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.handler.sendMessage(manager.handler.obtainMessage
                                   (2));
    }
}
