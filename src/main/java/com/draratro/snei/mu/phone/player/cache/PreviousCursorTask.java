/*
 * Posts a backward prefetch message for the cursor just before the cache's current one.
 * currentCursorIndex is read when the task runs, not when it is built.
 */
package com.draratro.snei.mu.phone.player.cache;

class PreviousCursorTask implements Runnable {

    final TrackInfoCache cache;
    
    PreviousCursorTask(final TrackInfoCache cs) {
        this.cache = cs;
    }
    
    @Override
    public void run() {
        cache.handler.sendMessage(cache.handler.obtainMessage(1, 0, cache.currentCursorIndex - 1));
    }

}
