/*
 * Performs client registration with the given credentials, server URL and certificate, and stores
 * the resulting client config globally. It then queues follow-up work on the shared
 * ProcessManager: online DRM registration when abortFlag is true, and AAC activation in every
 * case. If the operation has been aborted by then, it throws. Otherwise it uploads metering data.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener.Process;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Omnifone registration task
 * 
 */
class OmnifoneRegistrationTask implements ProcessManager.Task {
    final StartupOperation operation;
    final String clientId;
    final String clientSecret;
    final String serverUrl;
    final byte[] certificate;
    /**
     * Despite its name, this flag decides whether DrmOnlineTask is submitted; true means register
     * DRM.
     */
    final AtomicBoolean abortFlag;
    final Context context;
    final net.a.a.ticket.Ticket ticket;
    final String accountId;
    final String entitlementId;
    final UserProperty userProperty;

    OmnifoneRegistrationTask(StartupOperation threadParent, String clientId,
            String clientSecret, String serverUrl, byte[] certificate,
            AtomicBoolean abortFlag, Context context, net.a.a.ticket.Ticket ticket,
            String accountId, String entitlementId, UserProperty userProperty) {
        this.operation = threadParent;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.serverUrl = serverUrl;
        this.certificate = certificate;
        this.abortFlag = abortFlag;
        this.context = context;
        this.ticket = ticket;
        this.accountId = accountId;
        this.entitlementId = entitlementId;
        this.userProperty = userProperty;
    }

    /**
     * The follow-up tasks read context, ticket and IDs from this instance, so these fields must
     * stay populated after run returns.
     */
    @Override
    public void run() {
        // initialize "registered" flag.
        OmnifoneConfigurator.setRegistrationSuccess(false);

        // Omnifone registration
        OmniClientConfig clientConfig = StartupOperation
                .doOmnifoneRegistration(this.clientId, this.clientSecret,
                        this.serverUrl, this.certificate);

        // The config is stored even when null, which replaces any earlier config.
        OmnifoneConfigurator.setClientConfig(clientConfig);
        if (clientConfig != null) {
            OmnifoneConfigurator.setRegistrationSuccess(true);
        }
        // DRM registration only when the flag is set
        if (abortFlag.get()) {
            operation.mProcMgr.submit(
                    Process.DRM_REGISTRATION,
                    new DrmOnlineTask(this));
        }

        // The config is passed explicitly, so the AAC task uses this run's result rather than
        // re-reading the global config.
        operation.mProcMgr.submit(Process.AAC_ACTIVATION,
                new AacActivationTask(this, clientConfig));

        // Abort check.
        if (operation.mAborted.get()) {
            // Abort is checked after both submissions, so already-queued tasks are not withdrawn.
            // Throwing here skips the metering upload.
            throw new SodaAbortRuntimeException();
        }

        // upload metering data
        StartupOperation.uploadMetering();
    }
}
