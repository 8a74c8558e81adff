/*
 * Broadcasts a background-error intent naming the cache's channel each time the action queue
 * reports a processed item. The error code and remaining count are not read, so success and
 * failure look the same to receivers.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.content.Intent;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;

import java.util.EnumSet;

class ChannelDeleteProgressListener implements ActionQueue.OnProgressListener {

    final TrackInfoCache cache;
    
    ChannelDeleteProgressListener(TrackInfoCache context) {
        cache = context;
    }
    
    @Override
    public EnumSet filterAction() {
        // Accepting every action type means any item processed on the queue, not only the channel
        // delete, triggers the broadcast.
        return EnumSet.allOf(ActionItem.ActionType.class);
    }

    @Override
    public void onActionProcessed(ActionItem item, int errorCode, int remainingCount) {
        final Intent intent = new Intent("com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
        intent.putExtra("error", AppErrorType.NO_PLAYBACK_SONG_MY_CHANNEL);
        intent.putExtra("CHANNEL_NAME", cache.channelName);        
        cache.context.sendBroadcast(intent);
    }
    
}
