package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;

class PlayerControllerImpl$AutoStopper$1 implements Runnable {

    final PlayerControllerImpl$AutoStopper stopper;

    PlayerControllerImpl$AutoStopper$1(PlayerControllerImpl$AutoStopper stopper) {
        this.stopper = stopper;
    }

    /**
     * Polls once per second, or sooner when destory() wakes it. At stopPosition it pauses without
     * fade and reports completion as if the track ended. Interrupts are ignored, and only the
     * terminated flag ends the loop early.
     */
    @Override
    public void run() {
        while (!stopper.terminated.get()) {
            // Read without mPlayersLock, so it follows whichever player is primary at each poll.
            long pos = stopper.controller.mPrimaryPlayer.getCurrentPosition();
            if (pos >= stopper.stopPosition) {
                TrackInfo info = stopper.controller.mPrimaryPlayer.getTrackInfo();
                stopper.controller.mPrimaryPlayer.pause(0);
                stopper.controller.notifyOnCompletion(info);
                break;
            } else {
                try {
                    synchronized (stopper.syncObj) {
                        stopper.syncObj.wait(1000);
                    }
                } catch (InterruptedException ex) {
                    // ignored
                }
            }
        }
    }
}
