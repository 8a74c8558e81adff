package com.draratro.snei.mu.phone.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

/**
 * Receiver that releases a wait latch when
 * a broadcast is received.
 *
 */
final class LatchReceiver extends BroadcastReceiver {
	final CountDownLatch latch;
	
	LatchReceiver(CountDownLatch latch){
		this.latch = latch;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// One broadcast releases the count-1 latch. Further broadcasts leave it at zero.
		latch.countDown();
	}
}
