/*
 * Static entry point that looks up the current account-info provider and, if the manager is
 * registered, hands it synchronously to the callback. Otherwise it only logs an error, and the
 * callback is never invoked.
 */
package com.draratro.snei.mu.phone.np.accountinfo.session;

import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

/**
 * The class for using AccountInfoSourceProvider.
 * 
 */
public class ServiceLocator {
    //--------------------------------------------------
    // Constructor
    //--------------------------------------------------
    private ServiceLocator() {
    }

    //--------------------------------------------------
    // Public methods
    //--------------------------------------------------
    public static void requestService(ServiceCallback callback) {
        // Looking up the provider can create the engine.
        AccountInfoSourceProvider accountInfoSourceProvider = AccountInfoManager.getAccountInfoSourceProvider();
        if (null != accountInfoSourceProvider)
            callback.onServiceGained(accountInfoSourceProvider);
        else
            TaskLog.error(ServiceLocator.class, "service provider is not gained");
    }
}
