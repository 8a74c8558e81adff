/*
 * Releases threads waiting for the action handler to connect: it sets the shared started flag and
 * wakes every thread waiting on the shared lock.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Disco connected listener.
 */
class DiscoConnectedListener implements ActionHandler.OnConnectedListener {
	final ActivityRelatedDiscoAppearon owner;
	final AtomicBoolean started;
	final Object lock;

	DiscoConnectedListener(final ActivityRelatedDiscoAppearon owner, final AtomicBoolean started,
			final Object loc) {
		this.owner = owner;
		this.started = started;
		this.lock = loc;
	}

	@Override
	public void onConnected(final boolean connected) {
		// The flag is set before notifyAll, so a waiter that checks it afterwards never starts
		// waiting; a false connected value sets it too.
		started.set(true);
		try {
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (IllegalMonitorStateException e) {
			e.getMessage();
		}
	}
}
