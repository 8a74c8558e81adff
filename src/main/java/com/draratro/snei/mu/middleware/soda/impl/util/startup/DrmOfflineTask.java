/*
 * Registers DRM offline from locally held user data. It passes the account ID and entitlement ID
 * from the given UserProperty, with false as the flag. userProperty must be non-null when run
 * executes, or it throws NullPointerException.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * offline mode DRM entitlement
 * 
 */
class DrmOfflineTask implements ProcessManager.Task {
    final StartupOperation operation;
    final Context context;
    final UserProperty userProperty;

    DrmOfflineTask(StartupOperation threadParent, Context context,
            UserProperty userProperty) {
        this.operation = threadParent;
        this.context = context;
        this.userProperty = userProperty;
    }

    @Override
    public void run() {
        DrmRegistration.registerOffline(context, false,
                userProperty.accountId,
                userProperty.entitlementId);
    }
}
