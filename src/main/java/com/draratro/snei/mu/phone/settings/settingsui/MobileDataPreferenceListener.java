/*
 * Handles changes to the download-over-Wi-Fi-only preference. Turning it on saves the setting, and
 * when ConnectivityManager reports either of the two checked network types connected, any running
 * prefetch queue is stopped. Turning it off only saves the setting. Every change is accepted.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.Preference;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.NetworkUtil;

class MobileDataPreferenceListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    MobileDataPreferenceListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        boolean result = false;

        // The value is compared as text: Boolean true and the string "true" enable it, any other
        // text such as "TRUE" disables it, and a null value throws NullPointerException.
        String key = newValue.toString();
        // download over wifi only
        if (key.equals("true")) {
            SettingsManager.setDownloadViaWifiOnly(activity.getApplicationContext(), true);

            boolean networkConnected = false;
            // Get connectivity manager
            ConnectivityManager connManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no connectivity service, networkConnected stays false and the prefetch queue is
            // left alone.
            if (connManager != null && (NetworkUtil.isNetworkConnected(connManager, 0)
                        || NetworkUtil.isNetworkConnected(connManager, 6))) {
                networkConnected = true;
            }

            if (networkConnected) {

                Context appContext = activity.getApplicationContext();

                QriocityMusicApplication application = (QriocityMusicApplication) appContext;
                // The helper is fetched again and stored in the activity field on each enable,
                // replacing any earlier reference.
                activity.prefetchHelper = application.getPrefetchHelper();

                if (activity.prefetchHelper != null) {
                    try {
                        // stopQueue is called only while the queue runs; a prefetch-service
                        // exception is caught here, so the preference change still succeeds.
                        if (activity.prefetchHelper.isQueueRunning()) {
                            activity.prefetchHelper.stopQueue();
                        }
                    } catch (SodaPrefetchServiceRuntimeException ex) {
                        PrefetchErrorCode exceptionCode = ex.errorCode;
                        if (exceptionCode == PrefetchErrorCode.UNKNOWN_ERROR) {
                        }
                    }

                }
            }

        } else {
            SettingsManager.setDownloadViaWifiOnly(activity.getApplicationContext(), false);
        }

        // Returning true lets the preference store newValue as well, on top of the SettingsManager
        // write above.
        result = true;
        return result;
    }
}
