/*
 * Triggers MediaServiceManager.getPlayerController for the stored context and drops the result.
 * Because it runs as a startup task, any exception it throws is recorded and handled by
 * TaskRunnerCallable.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.impl.media.MediaServiceManager;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * initialize local player/service
 * 
 */
class PlayerWarmupTask implements ProcessManager.Task {
    final StartupOperation operation;
    final Context context;

    PlayerWarmupTask(StartupOperation operation, Context context) {
        this.operation = operation;
        this.context = context;
    }

    @Override
    public void run() {
        MediaServiceManager.getPlayerController(this.context);
    }
}
