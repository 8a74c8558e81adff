/*
 * Anchors a given time value to the monotonic elapsed-realtime clock, so getCurrentTime advances
 * it by real elapsed time whatever the system clock does.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.os.SystemClock;

class ElapsedTimeBase {
	private final long mBaseTime;
	private final long mElapsedBaseTime;
	
	public ElapsedTimeBase(long baseTime) {
		mElapsedBaseTime = SystemClock.elapsedRealtime();
		mBaseTime = baseTime;
	}
	
	public long getCurrentTime() {
		return SystemClock.elapsedRealtime() - mElapsedBaseTime + mBaseTime;
	}
}
