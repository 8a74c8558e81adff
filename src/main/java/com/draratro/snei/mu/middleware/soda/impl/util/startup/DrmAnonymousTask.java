/*
 * Runs online DRM registration in anonymous form, passing null for the ticket, account ID,
 * entitlement ID and user property. Results go to the shared operation's mDrmCallback. An
 * InterruptedException propagates to the runner.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * DRM anonymous mode task
 * 
 */
class DrmAnonymousTask implements ProcessManager.Task {
    final StartupOperation operation;
    final Context context;

    DrmAnonymousTask(StartupOperation operation, Context context) {
        this.operation = operation;
        this.context = context;
    }

    @Override
    public void run() throws InterruptedException {
        DrmRegistration.registerOnline(this.context, null, null, null,
                null, operation.mDrmCallback);
    }
}
