/*
 * Lets another thread or an executor trigger the cache's handler; the message is processed on the
 * thread that handler belongs to.
 */
package com.draratro.snei.mu.phone.player.cache;

/**
 * Posts message 2 to the owning cache's handler.
 */
class SendMessageTask implements Runnable {

    final TrackInfoCache owner;

    SendMessageTask(TrackInfoCache trackInfoCache) {
        owner = trackInfoCache;
    }
    
    @Override
    public void run() {
        owner.handler.sendMessage(owner.handler.obtainMessage(2));
    }

}
