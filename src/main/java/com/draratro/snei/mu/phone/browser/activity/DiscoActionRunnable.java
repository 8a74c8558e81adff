/*
 * Queues one action item on the owner's disco action queue and starts the queue, first blocking
 * the running thread on a shared lock until the shared started flag turns true.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Disco action runnable.
 */
class DiscoActionRunnable implements Runnable {

	final ActivityRelatedDiscoAppearon owner;
	final AtomicBoolean started;
	final Object lock;
	final ActionItem action;

	DiscoActionRunnable(final ActivityRelatedDiscoAppearon owner, final AtomicBoolean started,
			final Object lock, final ActionItem action) {
		this.owner = owner;
		this.started = started;
		this.lock = lock;
		this.action = action;
	}

	@Override
	public void run() {
		// With no queue, nothing is waited for or queued.
		if (this.owner.discoActionQueue != null) {
			if (!started.get()) {
				try {
					synchronized (this.lock) {
						// The loop re-checks the flag after each wake-up, so a spurious wake-up
						// cannot pass early; an interrupt ends the wait and the item is still
						// queued.
						while (!started.get()) {
							this.lock.wait();
						}
					}
				} catch (InterruptedException e) {
				}
			}
			this.owner.discoActionQueue.add(action);
			this.owner.discoActionQueue.start();
		}
	}

}
