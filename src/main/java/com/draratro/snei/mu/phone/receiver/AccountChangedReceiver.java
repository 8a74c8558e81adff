/*
 * On devices below API level 16, this reacts to the system broadcast saying that the login
 * accounts have changed. It reads the skip-button flag from the browser preferences. Any value
 * other than "false" asks StartupActivity to finish; otherwise the application's license is
 * cleared. A null context, a null action or any other action does nothing.
 */
package com.draratro.snei.mu.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.license.License;
import com.draratro.snei.mu.phone.startup.StartupActivity;

/**
 * Receives android.accounts.LOGIN_ACCOUNTS_CHANGED on API levels below 16.
 */
public class AccountChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if ((context != null) && (intent.getAction() != null)) {

            // Only handled below API level 16
            if (Build.VERSION.SDK_INT < 16) {
                if (intent.getAction().equals("android.accounts.LOGIN_ACCOUNTS_CHANGED")) {

                    // The default "false" sends a missing preference down the license-clearing
                    // branch.
                    String skipButtonStatus = BrowserPrefs.getString(
                            context.getApplicationContext(), "PREF_FILE_BROWSER",
                            "KEY_SKIP_BUTTON", "false");
                    if (!skipButtonStatus.equals("false")) {

                        // ask the startup activity to finish
                        Intent actIntent = new Intent(context.getApplicationContext(),
                                StartupActivity.class);
                        // The "finish" action tells StartupActivity to close. CLEAR_TOP with
                        // SINGLE_TOP routes the intent to an existing instance instead of stacking
                        // a new one, and NEW_TASK is needed because the start comes from the
                        // application context rather than an activity.
                        actIntent.setAction("finish");
                        actIntent
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        context.getApplicationContext().startActivity(actIntent);

                    } else {
                        // The cast holds only when the app's Application class is
                        // QriocityMusicApplication; a null license manager leaves nothing to
                        // clear.
                        QriocityMusicApplication qriocityMusicApplication = (QriocityMusicApplication) context
                                .getApplicationContext();
                        License license = qriocityMusicApplication.getLicenseManager();
                        if (license != null) {
                            license.clear();
                        }
                    }
                }
            }
        }
    }
}
