package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.PlayerController$ResultCode;

class PlayerControllerImpl$2 implements Counter$Observer {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$2(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    /**
     * Preview preparations needed per NOTIFICATION_PREVIEW, 30 by default.
     */
    @Override
    public int getSignalCount() {
        return PlayerControllerImpl.PREVIEW_NOTIFICATION_COUNT;
    }

    /**
     * Resets first, so the next notification needs another full count of previews.
     */
    @Override
    public void onSignal(Counter paramCounter, int i) {
        paramCounter.reset();
        controller.notifyOnNotification(PlayerController$ResultCode.NOTIFICATION_PREVIEW);
    }
}
