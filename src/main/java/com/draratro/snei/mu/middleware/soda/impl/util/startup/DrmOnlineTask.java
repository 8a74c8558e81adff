/*
 * Runs online DRM registration using the context, ticket, account ID, entitlement ID and user
 * property of the OmnifoneRegistrationTask that created it. It reports to that task's operation's
 * mDrmCallback. It is submitted only when that task's abortFlag is true.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * acquire DRM entitlement from the server on online mode
 *
 */
class DrmOnlineTask implements ProcessManager.Task {
    final OmnifoneRegistrationTask registration;

    DrmOnlineTask(OmnifoneRegistrationTask registration) {
        this.registration = registration;
    }

    @Override
    public void run() throws InterruptedException {
        DrmRegistration.registerOnline(registration.context,
                registration.ticket, registration.accountId,
                registration.entitlementId, registration.userProperty,
                registration.operation.mDrmCallback);
    }
}
