/*
 * Handles one background-image message on the UI thread. A what of 0 means obj holds a Bitmap,
 * which is cast and passed to showBackgroundBitmap; any other what is only logged as an error.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.graphics.Bitmap;
import android.os.Message;

import android.util.Log;

class BackgroundImageMessageRunnable implements Runnable {

    final BackgroundImageHandler handler;
    final Message message;

    BackgroundImageMessageRunnable(BackgroundImageHandler handler,
        Message message) {
      this.handler = handler;
      this.message = message;
    }

    @Override
    public void run() {

      switch (message.what) {

      case 0:
        Bitmap bm = (Bitmap) message.obj;
        handler.activity.showBackgroundBitmap(bm);
        break;

      default:
        Log.e("Handler", "mChannelBackGroundImageHandler");
        break;
      }
    }
}
