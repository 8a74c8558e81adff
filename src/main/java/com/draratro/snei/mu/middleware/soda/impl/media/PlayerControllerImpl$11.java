package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.PlayerController$ResultCode;

/**
 * Brackets a primary URI change with BUFFERING_START and BUFFERING_END. DURATION_CHANGED follows
 * only when the new stream's duration differs, and events from the secondary are dropped.
 */
class PlayerControllerImpl$11 implements PlayerWrapper$UriUpdateListener {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$11(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public void onUriUpdateFinished(ISodaMediaPlayer mp, boolean durationChanged) {
        if (controller.isPrimaryPlayer(mp)) {
            controller.notifyOnError(PlayerController$ResultCode.NOTIFICATION_BUFFERING_END);
            if (durationChanged) {
                controller.notifyOnError(PlayerController$ResultCode.NOTIFICATION_DURATION_CHANGED);
            }
        }
    }

    @Override
    public void onUriUpdateStarted(ISodaMediaPlayer mp) {
        if (controller.isPrimaryPlayer(mp)) {
            controller.notifyOnError(PlayerController$ResultCode.NOTIFICATION_BUFFERING_START);
        }
    }
}
