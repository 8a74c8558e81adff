package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.PlayerController$ResultCode;

/**
 * Maps rights manager events to result codes: an expiry becomes ERROR_NO_SESSION_RIGHTS and a
 * fatal event becomes ERROR_FATAL.
 */
class PlayerControllerImpl$4
        implements SessionRightsManager$OnSessionRightsExpiredListener {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$4(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public void onFatal() {
        controller.notifyOnError(PlayerController$ResultCode.ERROR_FATAL);
    }

    @Override
    public void onSessionRightsExpired() {
        controller.notifyOnError(PlayerController$ResultCode.ERROR_NO_SESSION_RIGHTS);
    }
}
