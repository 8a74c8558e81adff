package com.draratro.snei.mu.phone.startup;

import android.os.Message;

import com.draratro.snei.mu.phone.fw.appbase.AuthResult;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.LicenseException;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

/**
 * Goes to server to request authentication and the license.
 * 
 */
class AccountLicenseTask implements Runnable
{
    /**
     * Containing manager, to use for the context and controlling calls.
     */
    private final StartupController manager;

    /**
     * Constructs an instance of the task, with the containing manager.
     * 
     * @param manager - The {@link StartupController StartupController} that initiated the thread.
     */
    AccountLicenseTask(final StartupController manager)
    {
        super();
        this.manager = manager;
    }

    /**
     * Tries to authenticate the set user name and password and to obtain a license.
     */
    @Override
    public void run()
    {
        // Each result maps to one outcome: ABORTED sends 5, FAILED sends 13, and any other result
        // except INVALID_OR_NO_LICENSE sends 6.
        AuthResult authResult = manager.appHelper.registerWithCredentials(
                                        manager.application.getApplicationContext(),
                                        manager.username, manager.password, true, manager.registrationListener, 
                                        SettingsManager.isExplicitContents(manager.application.getApplicationContext()));
        if (authResult.equals(AuthResult.ABORTED)) {
            Message msg = StartupController.handler.obtainMessage(5, null);
            StartupController.handler.sendMessage(msg);
        } else if (authResult.equals(AuthResult.INVALID_OR_NO_LICENSE)) {
            // Without a license, a deactivated device or one holding offline tracks restarts the
            // startup check with true, instead of broadcasting the error. No handler message is
            // sent on this branch.
            if (manager.isDeviceDeactivated(manager.getAppContext())
                    || (OfflineCacheCheckUtil.getOfflineTrackCount(manager.getAppContext()) > 0)) {
                manager.startStartupCheck(manager.getAppContext(), true,
                        (QriocityMusicApplication) manager.getAppContext()
                                .getApplicationContext());
            } else {
                // The license error is cast to LicenseException, so a non-null error of another
                // type would throw ClassCastException here.
                ErrorBroadcaster.sendNoLicenseBroadcast(manager.getAppContext(),
                        (LicenseException) manager.appHelper.getLastError(), manager.appHelper
                                .isRegistered());
            }
        } else if (!authResult.equals(AuthResult.FAILED)) {
            Message msg = StartupController.handler.obtainMessage(6, null);
            StartupController.handler.sendMessage(msg);
        } else {
            Message msg = StartupController.handler.obtainMessage(13, null);
            StartupController.handler.sendMessage(msg);
        }
    }
}
