/*
 * Releases a waiting thread once a watched cursor reports a change: each onChange counts the
 * shared latch down by one, so a latch created with a count of 1 opens on the first change.
 */
package com.draratro.snei.mu.phone.somc.activity;

import android.database.ContentObserver;
import android.os.Handler;

import com.draratro.snei.mu.nutil.Logger;

import java.util.concurrent.CountDownLatch;

final class LatchObserver extends ContentObserver
{
    final CountDownLatch latch;

    LatchObserver(Handler aHandler, CountDownLatch aLatch)
    {
        super(aHandler);
        latch = aLatch;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);

        Logger.debug("OfflineCacheCheckUtil: Observer: onChange.");

        // After the first call the count is already zero, so later changes have no further effect.
        latch.countDown();
    }
}
