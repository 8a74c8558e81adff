/*
 * Wakes a PrefetchTask blocked in runQuery once the queried cursor reports a content change.
 */
package com.draratro.snei.mu.phone.fw.prefetch;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.concurrent.CountDownLatch;

class QueryObserver extends ContentObserver {
	final PrefetchTask owner;
	final CountDownLatch latch;

	QueryObserver(PrefetchTask owner, Handler handler, CountDownLatch latch) {
		super(handler);
		this.owner = owner;
		this.latch = latch;
	}

	@Override
	public void onChange(boolean selfchange) {
		super.onChange(selfchange);
		// The latch starts at one, so only the first change releases the waiting thread.
		latch.countDown();
	}
}
