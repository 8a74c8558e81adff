/*
 * Calls MediaServiceManager.getPlayerController with the stored context and discards the result.
 * This makes the controller get set up during startup instead of on first use by a later caller.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.impl.media.MediaServiceManager;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * initialize local player/service
 *
 */
class PlayerInitTask implements ProcessManager.Task {
    final StartupOperation operation;
    final Context context;

    PlayerInitTask(StartupOperation operation, Context context) {
        this.operation = operation;
        this.context = context;
    }

    @Override
    public void run() {
        // 先に初期化しておく.
        MediaServiceManager.getPlayerController(context);
    }
}
