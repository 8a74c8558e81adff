/*
 * Activates the AAC codec for anonymous mode. It takes the context and serviceId from the parent
 * task, and reads the country code from the client config held by OmnifoneConfigurator.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * activates AAC codec
 * 
 */
class AnonymousAacTask implements ProcessManager.Task {
    final AnonymousRegistrationTask parent;

    AnonymousAacTask(AnonymousRegistrationTask parent) {
        this.parent = parent;
    }

    /**
     * The parent stores that config before submitting this task, so the global read sees the
     * anonymous registration's result.
     */
    @Override
    public void run() {
        // AAC codec activation
        StartupOperation.activateAacCodec(this.parent.context,
                this.parent.serviceId, OmnifoneConfigurator.getClientConfig().countryCode, true);
    }
}
