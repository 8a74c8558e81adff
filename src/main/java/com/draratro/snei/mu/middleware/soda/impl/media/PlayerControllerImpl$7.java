package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;

class PlayerControllerImpl$7 implements ISodaMediaPlayer$OnErrorListener {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$7(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    /**
     * Metering is stamped with the failing player's position and rights auto-update is switched
     * off even when the secondary failed. Only primary errors reach the listeners.
     */
    @Override
    public boolean onError(ISodaMediaPlayer mp, ISodaMediaPlayer$ErrorCode what, int extra) {
        LogEx.w(PlayerControllerImpl.TAGM, PlayerControllerImpl.TAGC,
                "onError(" + what + "," + extra + ") mp=" + mp);

        synchronized (controller.mMeteringLock) {
            if (controller.mMeteringInfo != null) {
                controller.mMeteringInfo.endDate = TimeUtils.getCurrentTime();
                controller.mMeteringInfo.lastPosition = mp.getCurrentPosition();
            }
        }

        // clear session rights
        SessionRightsManager.getInstance().enableAutoUpdate(false);

        if (controller.isPrimaryPlayer(mp)) {
            controller.notifyOnError(PlayerControllerImpl.translate(what));
        }
        return true;
    }
}
