/*
 * Main-thread handler for the launch activity; only message code 4, sent once the stored sign-in
 * settings are read, is acted on.
 */
package com.draratro.snei.mu.phone.startup;

import android.os.Handler;
import android.os.Message;

class OnlineLaunchHandler extends Handler
{
  final OnlineLaunchActivity activity;
  
  OnlineLaunchHandler(final OnlineLaunchActivity activity) {
    super();
    this.activity = activity;
  }
  
  public void handleMessage(final Message msg) {
	if (msg != null) {
	  switch (msg.what) {
	  default:
		break;
	  case 4:
		/* the stored sign-in settings have been read */
		this.activity.onSignInSettingsLoaded();
		break;
	  }
	}
  }
}
