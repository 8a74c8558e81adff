package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.PlayerController$ResultCode;

/**
 * Escalates repeated playback errors. After FATAL_NOTIFICATION_COUNT counted errors, 5 by default,
 * it reports ERROR_FATAL.
 */
class PlayerControllerImpl$3 implements Counter$Observer {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$3(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public int getSignalCount() {
        return PlayerControllerImpl.FATAL_NOTIFICATION_COUNT;
    }

    @Override
    public void onSignal(Counter paramCounter, int i) {
        // Reset before reporting so the count starts over.
        paramCounter.reset();
        controller.notifyOnError(PlayerController$ResultCode.ERROR_FATAL);
    }
}
