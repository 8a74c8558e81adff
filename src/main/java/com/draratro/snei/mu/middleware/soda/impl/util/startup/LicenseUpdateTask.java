package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * update the content license task
 *
 */
class LicenseUpdateTask implements ProcessManager.Task {
    final PrefetchTask parent;

    LicenseUpdateTask(PrefetchTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // update licenses only when the subscription has changed
        if (parent.previousSubscription != parent.currentSubscription) {
            StartupOperation.updateLicense(parent.context, parent.previousSubscription,
                    parent.currentSubscription);
        }
    }
}
