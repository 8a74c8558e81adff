package com.draratro.snei.mu.middleware.soda.api.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 *	ActionQueue の取得口。
 */
public class ActionHandler {

	public interface OnConnectedListener {
		/**
		 * Called once, on the main thread, after connect has returned the queue.
		 */
		void onConnected(boolean connected);
	}

	private ActionHandler() {
	}

	/**
	 * Gives the caller a queue of its own. The listener hears on the main thread that the queue
	 * is ready, after this call has returned it.
	 */
	public static ActionQueue connect(Context context, final OnConnectedListener listener) {
		final ActionQueue queue = com.draratro.snei.mu.middleware.soda.impl.event.ActionHandler.createQueue(context);
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onConnected(queue != null);
				}
			});
		}
		return queue;
	}
}
