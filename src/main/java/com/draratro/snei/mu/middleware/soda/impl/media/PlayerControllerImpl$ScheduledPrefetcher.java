package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Loads the reserved track into the secondary player mPrecursorTime before the primary ends, on
 * one scheduler thread.
 */
class PlayerControllerImpl$ScheduledPrefetcher {

    final PlayerControllerImpl controller;

    private ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

    private ScheduledFuture mScheduledFuture = null;

    Object mTrackLockObj = new Object();

    TrackInfo mReservedTrack = null;

    /**
     * 30 000 ms lead before the end of the current track.
     */
    private long mPrecursorTime = 30 * 1000L;

    private Runnable prefetchTask = new PlayerControllerImpl$ScheduledPrefetcher$1(this);

    PlayerControllerImpl$ScheduledPrefetcher(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    public void clear() {
        synchronized (mTrackLockObj) {
            mReservedTrack = null;
        }
        suspend();
    }

    /**
     * Example: duration 240 000 and position 60 000 give a delay of 150 000 ms. A delay below zero
     * runs at once. With no reservation, or a duration of 0 or less, nothing is scheduled after
     * the cancel.
     */
    public void reschedule() {

        // Cancels any earlier schedule first, so only one prefetch is pending.
        suspend();

        synchronized (mTrackLockObj) {
            if (mReservedTrack == null) {
                return;
            }
        }

        long delay = 0;

        synchronized (controller.mPlayersLock) {
            // Calls through the controller, so the preview duration applies while faked.
            long duration = controller.getDuration();

            if (duration <= 0) {
                return;
            }

            long pos = controller.getPlaybackPosition();

            delay = duration - pos - mPrecursorTime;
        }

        if (delay < 0) {
            delay = 0;
        }

        synchronized (this) {
            mScheduledFuture =
                    mExecutor.schedule(prefetchTask, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A later call replaces an earlier reservation that has not run yet.
     */
    public void schedule(TrackInfo track) {

        synchronized (mTrackLockObj) {
            mReservedTrack = track;
        }

        reschedule();
    }

    public void suspend() {
        synchronized (this) {
            if (mScheduledFuture != null) {
                // Passing false lets a prefetch that is already running finish.
                mScheduledFuture.cancel(false);
            }
        }
    }
}
