/*
 * Adds a channel-delete action to the cache's action queue once the action handler reports a
 * connection. It registers the given progress listener on the queue, queues the delete item and
 * starts the queue, in that order, so the listener is in place before the item can finish.
 */
package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelDeleteActionItem;

class ChannelDeleteConnectListener implements ActionHandler.OnConnectedListener {

    final ActionQueue.OnProgressListener listener;
    
    final MyChannelDeleteActionItem item;

    final TrackInfoCache cache;
    
    ChannelDeleteConnectListener(final TrackInfoCache context, ActionQueue.OnProgressListener pListener, final MyChannelDeleteActionItem mcItem) {
        cache = context;
        listener = pListener;
        item = mcItem;
    }
    
    @Override
    public void onConnected(boolean connected) {
        // The queue is the value that handleChannelDeleted stores from ActionHandler.connect. If
        // it is still null here, nothing is queued, and the connected flag is not read.
        if (cache.actionQueue != null) {
            cache.actionQueue.addProgressListener(listener);
            cache.actionQueue.add(item);
            cache.actionQueue.start();
        }
    }
    
}
