/*
 * Receives registration progress callbacks, logs each reported count, and sets the
 * RegistrationManager's abortRequested flag once the completed steps equal the total.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations;
import com.draratro.snei.mu.nutil.Logger;

/**
 * @see RegistrationManager
 */
class RenewalProgressListener implements SodaOperations.RegistrationProgressListener {
    final RegistrationManager renewal;

    RenewalProgressListener(RegistrationManager renewal) {
        this.renewal = renewal;
    }

    @Override
    public void onProgress(SodaOperations.RegistrationProgressListener.Process p,
            int complete, int total) {
        Logger.debug("RENEW: Process Start Completed: " + complete + " Total: " + total);
    }

    @Override
    public void onStepCompleted(SodaOperations.RegistrationProgressListener.Process p,
            int complete, int total) {
        Logger.debug("RENEW: Completed: " + complete + " Total: " + total);

        // The test is equality, so with a total of 4 only the callback reporting 4 completed sets
        // the flag, and earlier steps leave it unchanged.
        if (complete == total) {
            renewal.abortRequested = true;
        }
    }

}
