/*
 * Implements the remote tracker with no effect: start, log and register return false, and
 * configure ignores its payload. TrackerFactory returns it for type 0, for any unknown type, and
 * from create().
 */
package com.draratro.snei.mu.nutil.tracking;

import android.content.Context;

import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.tracking.event.SessionPayload;

class NoOpRemoteTracker implements RemoteTracker {

	private static RemoteTracker instance = null;

	@Override
	public boolean start(Context context) {
		return false;
	}

	@Override
	public boolean log(String category, EventPayload eventPayload) {
		return false;
	}

	@Override
	public boolean register(String category, String interfaceClass,
			Class unconfiguredClass) {
		return false;

	}

	@Override
	public void configure(SessionPayload sessionPayload) {
	}

}
