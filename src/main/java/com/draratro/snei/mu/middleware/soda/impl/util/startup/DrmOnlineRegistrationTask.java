/*
 * Performs online DRM registration with a ticket, account ID, entitlement ID and user property
 * fixed at construction, reporting through the owning operation's mDrmCallback. Unlike
 * DrmOnlineTask, which reads these values from an OmnifoneRegistrationTask, this task holds its
 * own references to them.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation.ProcessManager;

/**
 * acquire DRM entitlement from the server on online mode
 *
 */
class DrmOnlineRegistrationTask implements ProcessManager.Task {
    final StartupOperation operation;
    final Context context;
    final net.a.a.ticket.Ticket ticket;
    final String accountId;
    final String entitlementId;
    final UserProperty userProperty;

    DrmOnlineRegistrationTask(StartupOperation threadParent,
            Context context, net.a.a.ticket.Ticket ticket, String accountId,
            String entitlementId, UserProperty userProperty) {
        this.operation = threadParent;
        this.context = context;
        this.ticket = ticket;
        this.accountId = accountId;
        this.entitlementId = entitlementId;
        this.userProperty = userProperty;
    }

    @Override
    public void run() throws InterruptedException {
        // An InterruptedException from registerOnline reaches TaskRunnerCallable, which records it
        // as the manager's first throwable if none is set yet.
        DrmRegistration.registerOnline(context, ticket, accountId,
                entitlementId, userProperty, operation.mDrmCallback);
    }
}
