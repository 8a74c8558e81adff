/*
 * Checks the device clock against server time on a worker thread and reports the outcome to
 * StartupController.handler as a message. The server time is fetched only when the application has
 * none stored yet. A missing time, a clock gap above StartupController.oneDayMillis or an
 * SSLException each send message 2 and stop, the last two tagged with arg1 31 and 34. Otherwise
 * the player preferences are cleared and the resource handler is initialised, sending message 4 on
 * success and message 2 on failure.
 */
package com.draratro.snei.mu.phone.startup;

import android.os.Message;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

import java.util.Date;

import javax.net.ssl.SSLException;

/**
 * Verifies that the clock is set to server time.
 * 
 */
class ClockCheckTask implements Runnable
{
    private final StartupController manager;

    ClockCheckTask(final StartupController manager)
    {
        super();
        this.manager = manager;
    }

    /**
     * Verifies that the clock is set to server time.
     */
    @Override
    public void run()
    {
        Date serverTime;
        Message msg;
        QriocityMusicApplication musicApplication = (QriocityMusicApplication) manager.application
                .getApplicationContext();

        // Set before any check, so the license manager is flagged for a forced update even when
        // the clock check later fails.
        musicApplication.getLicenseManager().setForceUpdate(true);

        // Once a server time is stored, later runs skip the network call and go straight to
        // clearing preferences.
        if (!musicApplication.isServerTimeSet()) {
                try {
                    serverTime = manager.networkState.getServerTime();
                    long current = System.currentTimeMillis();

                    // A null time sends message 2 with no arg1, which keeps it apart from the
                    // clock and SSL cases.
                    if (serverTime == null) {
                        /*
                         * The server time could not be obtained; report a network error.
                         */
                        msg = StartupController.handler
                                .obtainMessage(2);
                        StartupController.handler.sendMessage(msg);
                        return;
                    }

                    /*
                     * If the server time differs too much from the device clock, report a clock
                     * error.
                     */
                    if (Math.abs(current - serverTime.getTime()) > StartupController.oneDayMillis) {
                        // The gap is taken as an absolute value, so a device clock that is ahead
                        // of or behind the server by more than the limit fails in the same way.
                        msg = StartupController.handler
                                .obtainMessage(2);
                        msg.arg1 = 31;
                        Logger.error("CLOCK_ERROR");
                        StartupController.handler.sendMessage(msg);
                        return;
                    }
                    else {
                        // Only a server time within the limit is stored on the application.
                        musicApplication.setServerTime(serverTime);
                    }
                }

                catch (SSLException e) {

                    // The SSL failure is tagged with its own arg1 so the handler can tell it apart
                    // from a plain network error.
                    msg = StartupController.handler.obtainMessage(2);
                    msg.arg1 = 34;
                    Logger.error("SSLException_ERROR");
                    StartupController.handler.sendMessage(msg);
                    return;

                }
            }
        // Reached only when no error message has been sent, whether or not a server time was
        // fetched on this run.
        PlayerSharedPreferenceUtil.clearPreferences(manager.getAppContext());

        if (musicApplication.initResourceHandler()) {
            msg = StartupController.handler.obtainMessage(4, null);
            StartupController.handler.sendMessage(msg);
        }
         else {
            msg = StartupController.handler.obtainMessage(2, null);
            StartupController.handler.sendMessage(msg);
        }
    }
}
