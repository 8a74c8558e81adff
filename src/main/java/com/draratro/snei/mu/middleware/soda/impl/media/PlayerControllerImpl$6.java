package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.PlayerController$ResultCode;
import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;

class PlayerControllerImpl$6 implements ISodaMediaPlayer$OnPreparedListener {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$6(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    /**
     * The track is read again under the lock because a swap may have happened since
     * isPrimaryPlayer. A null track is reported as the generic ERROR instead of prepared.
     */
    @Override
    public void onPrepared(ISodaMediaPlayer mp) {
        if (controller.isPrimaryPlayer(mp)) {
            TrackInfo track;
            synchronized (controller.mPlayersLock) {
                track = controller.mPrimaryPlayer.getTrackInfo();
            }
            if (track != null) {
                controller.notifyOnPrepared(track);
            } else {
                controller.notifyOnError(PlayerController$ResultCode.ERROR);
            }
        }
    }
}
