/*
 * Runs the application's background tasks on a fixed pool of five threads with an unbounded queue.
 * It turns the primary loading indicator on when a task starts alone and off when the last running
 * task finishes. Both hooks run on the worker thread, and that worker is itself counted as active,
 * so a count of one means the task is the only one running.
 */
package com.draratro.snei.mu.phone.fw.application;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

class CountingThreadPoolExecutor extends ThreadPoolExecutor {

    final QriocityMusicApplication app;

    public CountingThreadPoolExecutor(QriocityMusicApplication app) {
        super(5,
                5,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        this.app = app;
    }

    @Override
    protected synchronized void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        int count = getActiveCount();
        Logger.debug("afterExecute() - active count:" + count, this);
        // Example: A starts (count 1, loading on), B starts (2), A ends (2), B ends (1, loading
        // off).
        if (count == 1) {
            ScreenIntentHelper.setPrimaryLoading(app, false);
        }
    }

    @Override
    protected synchronized void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        int count = getActiveCount();
        Logger.debug("beforeExecute() - active count:" + count, this);
        if (count == 1) {
            ScreenIntentHelper.setPrimaryLoading(app, true);
        }
    }
}
