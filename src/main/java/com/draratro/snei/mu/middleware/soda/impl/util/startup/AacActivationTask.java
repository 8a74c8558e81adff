/*
 * Activates the AAC codec once registration has run. It takes the context and clientId from the
 * submitting OmnifoneRegistrationTask and the country code from the client config passed in. It
 * passes false as the final flag, whereas AnonymousAacTask passes true.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * activates AAC codec
 *
 */
class AacActivationTask implements ProcessManager.Task {
    final OmnifoneRegistrationTask registration;
    final OmniClientConfig config;

    AacActivationTask(OmnifoneRegistrationTask registration,
            OmniClientConfig config) {
        this.registration = registration;
        this.config = config;
    }

    @Override
    public void run() {
        StartupOperation.activateAacCodec(registration.context,
                registration.clientId, this.config.countryCode, false);
    }
}
