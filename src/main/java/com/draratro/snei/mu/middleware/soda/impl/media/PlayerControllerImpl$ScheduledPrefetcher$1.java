package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;

class PlayerControllerImpl$ScheduledPrefetcher$1 implements Runnable {

    final PlayerControllerImpl$ScheduledPrefetcher prefetcher;

    PlayerControllerImpl$ScheduledPrefetcher$1(PlayerControllerImpl$ScheduledPrefetcher prefetcher) {
        this.prefetcher = prefetcher;
    }

    /**
     * Takes and clears the reservation in one step, so each reserved track is loaded at most once.
     * It loads into whichever player is secondary when the task runs.
     */
    @Override
    public void run() {
        TrackInfo track;

        synchronized (prefetcher.mTrackLockObj) {
            track = prefetcher.mReservedTrack;
            prefetcher.mReservedTrack = null;
        }

        if (track != null) {
            synchronized (prefetcher.controller.mPlayersLock) {
                prefetcher.controller.mSecondaryPlayer.setTrack(track);
                prefetcher.controller.mSecondaryPlayer.prepareAsync();
            }
        }
    }
}
