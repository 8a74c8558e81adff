/*
 * Starts the prefetch service after registration. It first refreshes offline availability if the
 * device is activated, then chooses either a plain start or a start that also updates the queue,
 * and finally submits LicenseUpdateTask under UPDATE_LICENSE. run does not read the two
 * subscriptions itself; LicenseUpdateTask reads them through its parent reference.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener.Process;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchService;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils.Subscription;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * prefetch initialization
 * 
 */
class PrefetchTask implements ProcessManager.Task {
    final StartupOperation operation;
    final String customerGuid;
    final Context context;
    final Subscription previousSubscription;
    final Subscription currentSubscription;

    PrefetchTask(StartupOperation threadParent, String customerGuid,
            Context context, Subscription previousSubscription,
            Subscription currentSubscription) {
        this.operation = threadParent;
        this.customerGuid = customerGuid;
        this.context = context;
        this.previousSubscription = previousSubscription;
        this.currentSubscription = currentSubscription;
    }

    @Override
    public void run() {
        // update offline availability when the device is activated
        if (PrefetchManager.isDeviceActivated()) {
            PrefetchManager.updateOfflineAvailability();
        }

        // A null customerGuid and an empty one are treated alike: with no customer there is
        // nothing to queue, so only the service is started.
        if (this.customerGuid == null || this.customerGuid.length() <= 0) {
            PrefetchService.startUp(this.context);
        } else {
            PrefetchService.startUpAndUpdateQueue(this.context);
        }

        // The license task is queued last, so it is submitted only if the prefetch calls above did
        // not throw.
        operation.mProcMgr.submit(Process.UPDATE_LICENSE,
                new LicenseUpdateTask(this));
    }
}
