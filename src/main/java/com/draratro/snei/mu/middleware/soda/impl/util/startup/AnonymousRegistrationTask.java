/*
 * Registers anonymously and stores the resulting service config and its default language in
 * OmnifoneConfigurator. On success it queues AnonymousAacTask under AAC_ACTIVATION and then starts
 * the prefetch service. Any failure is rethrown as a Soda runtime exception, which skips both the
 * AAC submission and the prefetch start.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener.Process;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniServiceConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpRegisterHelper;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchService;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * Anonymous registration mode task
 * 
 */
class AnonymousRegistrationTask implements ProcessManager.Task {
    final StartupOperation operation;
    final Context context;
    final String serviceId;

    AnonymousRegistrationTask(StartupOperation operation, Context context,
            String serviceId) {
        this.operation = operation;
        this.context = context;
        this.serviceId = serviceId;
    }

    @Override
    public void run() {
        OmniServiceConfig config = null;
        try {
            // The flag is cleared first, so a failed or null registration leaves it false.
            OmnifoneConfigurator.setRegistrationSuccess(false);
            WarpRegisterHelper helper = new WarpRegisterHelper(null);
            config = helper.registerAnonymous(null);

            // The config is stored even when null, replacing any earlier config.
            OmnifoneConfigurator.setClientConfig(config);
            if (config != null) {
                OmnifoneConfigurator.setUserLanguage(config.defaultLanguage);
                OmnifoneConfigurator.setRegistrationSuccess(true);
            }
        } catch (OmniException e) {
            // The converter returns the mapped exception, so it is thrown here.
            throw ExceptionConverter.convertExceptin(e);
        } catch (Exception e) {
            // Any non-Omni failure, including runtime exceptions, is wrapped in the generic
            // SodaRuntimeException.
            throw new SodaRuntimeException(e);
        }
        // Submitted only after a registration that did not throw and returned a config, so
        // AnonymousAacTask finds the config stored above.
        if (config != null) {
            operation.mProcMgr.submit(Process.AAC_ACTIVATION,
                    new AnonymousAacTask(this));
        }

        // ダウンロード初期化
        PrefetchService.startUp(this.context);
    }
}
