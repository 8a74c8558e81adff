package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Queues one action and flushes it, first waiting for the connection signal if it has not come
 * yet.
 */
class ActionItemRunnable implements Runnable {
	final ActivityMyLibraryPlayListTrack activity;
	final AtomicBoolean flag;
	final Object lockObject;
	final ActionItem item;

	ActionItemRunnable(ActivityMyLibraryPlayListTrack activity, AtomicBoolean flag, Object lockObject, ActionItem item) {
		this.activity = activity;
		this.flag = flag;
		this.lockObject = lockObject;
		this.item = item;
	}

	@Override
	public void run() {
		if (activity.actionQueue != null) {
			// Wait until the action handler reports that it is connected
			if(!flag.get()) {
				try {
					synchronized (lockObject) {
						// Blocks this thread until notified. An interrupt ends the wait and the
						// action is still queued.
						if (!flag.get()) {
							lockObject.wait();
						}
					}
				} catch (InterruptedException ex) {
					ex.getMessage();
				} 
			}
			// When actionQueue is null the item is dropped. Starting the queue sends it right away.
			activity.actionQueue.add(item);
			activity.actionQueue.start();
		}
	}
}
