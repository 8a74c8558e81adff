package com.draratro.snei.mu.phone.player.cache;

/**
 * CursorReadyRunnable is used to schedule a page event to the
 * message queue defined for the manager.
 *
 * Runnable is created and posted onto the manager queue by the CacheManager when
 * a requested track reaches the prefetch offset.
 */
class CursorReadyRunnable implements Runnable {

    final CacheManager manager;
    final int direction;
    final int cursorIndex;

    /** Constructor assigns the parent manager, direction & cursor index */
    CursorReadyRunnable(CacheManager manager, int direction, int cursor) {
        this.manager = manager;
        this.direction = direction;
        this.cursorIndex = cursor;
    }

    @Override
    public void run() {
        manager.handler.sendMessage(manager.handler.obtainMessage
                                   (1, direction, cursorIndex));
    }
}
