/*
 * Listener that opens the gate ActionItemRunnable waits on: once connected, it sets the shared
 * flag and wakes every thread waiting on the shared lock object.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler.OnConnectedListener;

import java.util.concurrent.atomic.AtomicBoolean;

class MyLibraryPlaylistTrackConnectedListener implements OnConnectedListener {
	final ActivityMyLibraryPlayListTrack activity;
	final AtomicBoolean flag;
	final Object lockObject;

	MyLibraryPlaylistTrackConnectedListener(ActivityMyLibraryPlayListTrack activity, AtomicBoolean flag, Object lockObject) {
		this.activity = activity;
		this.flag = flag;
		this.lockObject = lockObject;
	}

	@Override
	public void onConnected(boolean connected) {
		// The flag is set before the lock is taken, whatever connected holds; a thread checking
		// the flag inside the lock then either sees true and skips waiting or is already waiting
		// and gets woken.
		flag.set(true);
		try {
			synchronized (lockObject) {
				lockObject.notifyAll();
			}
		} catch (IllegalMonitorStateException ex) {
			ex.getMessage();
		}
	}
}
