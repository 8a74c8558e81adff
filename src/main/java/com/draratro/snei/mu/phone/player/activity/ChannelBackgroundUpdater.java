/*
 * Applies a bitmap carried in a handler message to the channel view's background, as a task that
 * ChannelImageHandler posts to the UI thread.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.graphics.Bitmap;
import android.os.Message;

class ChannelBackgroundUpdater implements Runnable {
    final ChannelImageHandler handler;
    final Message message;
    ChannelBackgroundUpdater(ChannelImageHandler handle, Message msg){
        handler = handle;
        message = msg;
    }
    @Override
    public void run() {
        // Only message code 0 is acted on; any other code falls through and nothing changes.
        switch (message.what) {
            case 0:
                Bitmap backgroundBitmap = (Bitmap) message.obj;
                if (handler.activity.channelView != null)
                    handler.activity.channelView.setChannelBackground(backgroundBitmap);
                break;
        }
        
    }
}
