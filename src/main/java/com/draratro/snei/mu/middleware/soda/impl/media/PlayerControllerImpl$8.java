package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.TrackInfo;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;

class PlayerControllerImpl$8 implements ISodaMediaPlayer$OnCompletionListener {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$8(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    /**
     * Closes and submits the record so a later reset() cannot submit it twice. It then switches
     * off rights auto-update and reports the primary's current track.
     */
    @Override
    public void onCompletion(ISodaMediaPlayer mp) {
        if (controller.isPrimaryPlayer(mp)) {
            synchronized (controller.mMeteringLock) {
                if (controller.mMeteringInfo != null) {
                    controller.mMeteringInfo.endDate = TimeUtils.getCurrentTime();
                    controller.mMeteringInfo.lastPosition = mp.getCurrentPosition();

                    controller.submit(controller.mMeteringInfo);
                    controller.mMeteringInfo = null;
                }
            }

            // clear session rights
            SessionRightsManager.getInstance().enableAutoUpdate(false);

            TrackInfo track;
            synchronized (controller.mPlayersLock) {
                track = controller.mPrimaryPlayer.getTrackInfo();
            }

            controller.notifyOnCompletion(track);
        }
    }
}
