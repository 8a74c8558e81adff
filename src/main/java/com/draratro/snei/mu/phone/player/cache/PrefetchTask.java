package com.draratro.snei.mu.phone.player.cache;

/**
 * Class which runs the prefetch task.
 */
class PrefetchTask implements Runnable {

    final int mode;
    final TrackInfoCache cache;
    final int cursorIndex;
    
    /**
     * Constructor
     * @param cs TrackInfoCache object
     * @param mode 1 to prefetch forward, 0 to prefetch backward
     * @param cursorIndex the cursor to prefetch from
     */
    PrefetchTask(final TrackInfoCache cs, int mode, int cursorIndex) {
        this.cache = cs;
        this.mode = mode;
        this.cursorIndex = cursorIndex;
    }
    
    /**
     * Sends the prefetch message to the cache's handler.
     */
    @Override
    public void run() {
        // Message 1 carries the direction in arg1 and the cursor in arg2. It runs on the handler's
        // thread.
        cache.handler.sendMessage(cache.handler.obtainMessage(1, this.mode, this.cursorIndex));
    }
}
