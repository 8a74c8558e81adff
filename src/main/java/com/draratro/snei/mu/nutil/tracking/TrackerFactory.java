/*
 * Picks a tracker implementation by number: 0 gives NoOpRemoteTracker and 1 gives
 * NoOpLocalTracker. Any other value falls back to create(), so createFor(2) also yields
 * NoOpRemoteTracker.
 */
package com.draratro.snei.mu.nutil.tracking;

public class TrackerFactory {
	private static final int LOCAL_TRACKER = 1;
	private static final int REMOTE_TRACKER = 0;
	
	/** 
	 * returns REMOTE Tracker instance
	 */ 
	public Tracker create() {
		return new NoOpRemoteTracker();
	}

	public Tracker createFor(int type) {
		Tracker tracker;
		switch (type) {
		case REMOTE_TRACKER:
			
			tracker = new NoOpRemoteTracker();
			break;
		case LOCAL_TRACKER:
			tracker = new NoOpLocalTracker();
			break;
		default:
			tracker = create();
		}
		return tracker;
	}

}
