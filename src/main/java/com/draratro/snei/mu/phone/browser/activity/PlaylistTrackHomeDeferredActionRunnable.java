/*
 * Adds the action to the owner's action queue and starts the queue; with a null queue nothing
 * happens at all.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waits until the action queue is connected, then queues and processes an action item.
 */
class PlaylistTrackHomeDeferredActionRunnable implements Runnable {

	final ActivityMyLibraryPlaylistTrackHome owner;
	final AtomicBoolean started;
	final Object lock;
	final ActionItem action;

	PlaylistTrackHomeDeferredActionRunnable(final ActivityMyLibraryPlaylistTrackHome owner, final AtomicBoolean started,
			final Object lock, final ActionItem action) {
		this.owner = owner;
		this.started = started;
		this.lock = lock;
		this.action = action;
	}

	@Override
	public void run() {
		if (this.owner.actionQueue != null) {
			// A null started flag skips the wait, and so does a null lock, letting the action be
			// queued at once.
			if (started != null && !started.get()) {
				try {
					if (this.lock != null) {
						synchronized (this.lock) {
							// Re-checking the flag in a loop keeps spurious wake-ups from ending
							// the wait; an interrupt does end it, and the action is still queued.
							while (!started.get()) {
								this.lock.wait();
							}
						}
					}
				} catch (InterruptedException e) {
					e.getMessage();
				}
			}
			this.owner.actionQueue.add(this.action);
			this.owner.actionQueue.start();
		}
	}

}
