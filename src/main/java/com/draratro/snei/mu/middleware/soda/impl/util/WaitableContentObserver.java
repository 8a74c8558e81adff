/*
 * Lets one thread block until a content change has been delivered to this observer on another
 * thread, using a flag guarded by a private lock.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.database.ContentObserver;
import android.os.Handler;

public class WaitableContentObserver extends ContentObserver {
    @SuppressWarnings("unused")
	private static final String TAGM = LogEx.modules.EVENT.name();
	@SuppressWarnings("unused")
	private static final String TAGC = WaitableContentObserver.class.getSimpleName();
	
	private boolean mCalled = false;
	private final Object mSyncObj = new Object();
	
	public WaitableContentObserver(Handler handler) {
		super(handler);
	}
	
	@Override
	public void onChange(boolean selfChange) {
		synchronized (mSyncObj) {
			// The flag is set under the lock, so a change that arrives before waitOnChange is
			// called is not missed and the wait returns at once.
			mCalled = true;
			mSyncObj.notifyAll();
		}
		super.onChange(selfChange);
	}
	
	public void waitOnChange() {
		synchronized (mSyncObj) {
			// The loop re-checks the flag after spurious wakeups; the flag is never reset, so
			// every call after the first change returns immediately.
			while (!mCalled) {
				try {
					mSyncObj.wait();
				} catch (InterruptedException e) {
					// The interrupt status is restored and the method returns even though no
					// change has been seen.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
