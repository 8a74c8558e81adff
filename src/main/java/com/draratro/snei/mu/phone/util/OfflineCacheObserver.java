/*
 * Counts down a latch on each content change, releasing the thread blocked in
 * OfflineCacheCheckUtil's query helpers; with a latch of count 1, later changes find it already at
 * zero and have no effect.
 */
package com.draratro.snei.mu.phone.util;

import android.database.ContentObserver;
import android.os.Handler;

import com.draratro.snei.mu.nutil.Logger;

import java.util.concurrent.CountDownLatch;

final class OfflineCacheObserver extends ContentObserver {
    final CountDownLatch latch;

    OfflineCacheObserver(Handler handler, CountDownLatch countDownLatch) {
        super(handler);
        this.latch = countDownLatch;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Logger.debug("OfflineCacheCheckUtil: Observer: onChange.");
        this.latch.countDown();
    }
}
