package com.draratro.snei.mu.phone.startup;

import android.os.Message;

import com.draratro.snei.mu.phone.fw.appbase.AuthResult;

/**
 * Verifies existence of valid license.
 * 
 */
class LicenseCheckTask implements Runnable
{
    /**
     * The manager that the update mode applies to.
     */
    private final StartupController manager;

    /**
     * Constructs new instance of the task, with the owning manager.
     * 
     * @param manager - The {@link StartupController StartupController} that initiated the thread.
     */
    LicenseCheckTask(final StartupController manager)
    {
        super();
        this.manager = manager;
    }

    /**
     * Checks the license; finishes the launch activity if the check fails.
     */
    @Override
    public void run()
    {
        AuthResult authResult;
        Message msg;

        // Only FAILED finishes the launch activity. Every other result clears the browser
        // preferences and sends what 7.
        authResult = manager.appHelper.startRegistrationWithListener(manager.application.getApplicationContext(),
                                             manager.registrationListener);
        if (!authResult.equals(AuthResult.FAILED)) {

            manager.clearBrowserPrefs(manager.getAppContext());
            msg = StartupController.handler.obtainMessage(7, null);
            StartupController.handler.sendMessage(msg);

        }
        else if (authResult.equals(AuthResult.FAILED))
        {
            // No handler message is sent on failure, and the launch activity is finished directly.
            manager.launchActivity.finish();
        }
    }
}
