/*
 * Handles message 0 by sending a UiRefreshRunnable to the activity's UI thread. Null messages are
 * ignored, and other codes go to Handler's default handling.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.os.Handler;
import android.os.Message;

class UiUpdateHandler extends Handler
{
	final SolsMusicBaseActivity activity;

	/**
	 * Construction.
	 */

	UiUpdateHandler(SolsMusicBaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	/*
	 * Handler:
	 */

	@Override
	public void handleMessage(Message msg)
	{
		if (msg != null) {
			switch (msg.what) {
				case 0:
					// runOnUiThread runs the Runnable at once if this is already the UI thread,
					// and posts it otherwise.
					this.activity.runOnUiThread(new UiRefreshRunnable(this));
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}
}
