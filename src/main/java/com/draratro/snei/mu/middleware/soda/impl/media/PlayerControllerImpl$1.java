package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.api.media.PlayerController$ResultCode;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation;

/**
 * Handles metering storage running out. The flag is stored for later startups, and
 * ERROR_METERING_FULL is reported without counting toward ERROR_FATAL.
 */
class PlayerControllerImpl$1 implements MeteringRegister$NoStorageErrorListener {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$1(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public void onNoStorageError() {
        OmnifoneConfigurator.setMeteringFull(true);
        StartupOperation.storeMeteringFullFlag(true);
        controller.notifyOnError(PlayerController$ResultCode.ERROR_METERING_FULL);
    }
}
