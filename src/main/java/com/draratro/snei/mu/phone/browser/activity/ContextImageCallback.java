/*
 * Receives a loaded image for the home screen and passes its bitmap to the home's background
 * handler as message 0, with the bitmap in obj. It also supplies the application context to the
 * image loader.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.ImageHolder;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

class ContextImageCallback implements ActionContext {

    final ActivityHome home;

    ContextImageCallback(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public Context getContext() {
        return this.home.getApplicationContext();
    }

    @Override
    public void deliverResult(final OperationResult result) {
        // The result's data must be an ImageHolder. When its bitmap is null, no message is sent.
        final ImageHolder bItem = (ImageHolder) result.data;

        if (bItem.bitmap != null) {
            Logger.debug("channel background image found", this);
            final Bitmap blurred = bItem.bitmap;
            final Message msg = this.home.backgroundHandler.obtainMessage(0, null);
            msg.obj = blurred;
            this.home.backgroundHandler.sendMessage(msg);
        }
    }

}
