package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.PlayerController$ResultCode;

class PlayerControllerImpl$10 implements PlayerWrapper$ResultCodeObserver {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$10(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    /**
     * Codes from the secondary player are dropped. Primary codes go through notifyOnError, which
     * routes notification codes separately.
     */
    @Override
    public void updateResultCode(ISodaMediaPlayer mp, PlayerController$ResultCode resultCode) {
        if (controller.isPrimaryPlayer(mp)) {
            controller.notifyOnError(resultCode);
        }
    }
}
