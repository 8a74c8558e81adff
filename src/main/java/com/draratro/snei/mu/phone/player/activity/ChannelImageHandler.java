/*
 * Receives messages on the looper of the thread that constructs it and reposts each one to the
 * activity's UI thread, wrapped in a ChannelBackgroundUpdater.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.os.Handler;
import android.os.Message;

class ChannelImageHandler extends Handler {
    final PlayerChannelActivity activity;
    
    ChannelImageHandler(PlayerChannelActivity mainActivity){
        super();
        activity = mainActivity;
    }
    @Override
    public void handleMessage(final Message msg) {
        activity.runOnUiThread(new ChannelBackgroundUpdater(this,msg));
    }
}
