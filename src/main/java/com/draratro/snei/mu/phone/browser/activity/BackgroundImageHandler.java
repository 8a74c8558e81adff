/*
 * Forwards each message it receives to the ActivityHome UI thread, wrapped in a
 * BackgroundImageMessageRunnable that does the actual work.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.os.Handler;
import android.os.Message;

class BackgroundImageHandler extends Handler {

  final ActivityHome activity;

  BackgroundImageHandler(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    activity.runOnUiThread(new BackgroundImageMessageRunnable(this, msg));
  }
}
