package com.draratro.snei.mu.phone.fw.appbase;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.concurrent.CountDownLatch;

/**
 * Observer class for ContentProvider which synchronizes between the query and
 * the onChange method, and notifies to the ContentProvider that the result is
 * ready.
 * 
 */
class LatchObserver extends ContentObserver {
    final BaseAction action;
    final CountDownLatch latch;

    LatchObserver(BaseAction action, Handler handler, CountDownLatch latch) {
        super(handler);
        this.action = action;
        this.latch = latch;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The latch starts at one, so the first change releases the waiting queryAfterChange and later
        // changes have no further effect.
        latch.countDown();
    }
}
