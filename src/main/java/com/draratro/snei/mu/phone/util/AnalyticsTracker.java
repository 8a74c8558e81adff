/*
 * Sends single events to Google Analytics. It appends a device-type suffix to the category, action
 * and label, and picks the account from the configured environment. Each public method loads the
 * shared GoogleAnalyticsTracker instance into a static field, starts a session, tracks one event,
 * dispatches and stops, so no session outlives a call. trackEvent also appends a UTC timestamp to
 * the label through currentTimestamp; trackDownloadEvent does not.
 */
package com.draratro.snei.mu.phone.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.draratro.snei.mu.nutil.common.config.SolsConfig;

/**
 * This is helper class for Google Analytics 
 */

public class AnalyticsTracker {
    private static GoogleAnalyticsTracker tracker;
    /**
     * Passed as the second argument of start only when batch is false; the batch path uses the
     * start form without it.
     */
    private static final int TICKLE = 20;
    private static final String GA_ACCOUNT_NAME_NP = "UA-00000000-1";
    private static final String GA_ACCOUNT_NAME_DOWNLOAD_ANALYTICS = "UA-00000000-2";
    /**
     * Appended with its leading space and colon, so a category "Music" is sent as "Music :
     * MOBILE".
     */
    private static final String GA_DEVICE_TYPE = " : MOBILE";

    /**
     * return current UTC date and time formated as "yyyy-MM-dd HH:mm:ss"
     * 
     * @return A string contain the timestamp information.
     */
    private static String currentTimestamp() {
        String currentTimestamp;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Setting the zone explicitly to UTC makes the label time independent of the device's
            // own time zone.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            currentTimestamp = formatter.format(new Date());
        } catch (Exception e) {
            // we do nothing here
            currentTimestamp = "";
        }
        return currentTimestamp;
    }

    /**
     * This method is the interface to interact with Google Analytics API.
     */
    public static void trackEvent(Context context, String category, String action,
            String label,
            int value, boolean batch, String additionalKey, int additionalValue) {
        tracker = GoogleAnalyticsTracker.getInstance();

        String accountName = null;
        // Any environment value other than "np" selects the download analytics account.
        if (SolsConfig.getEnvironment(context).equals("np")) {
            accountName = GA_ACCOUNT_NAME_NP;
        } else {
            accountName = GA_ACCOUNT_NAME_DOWNLOAD_ANALYTICS;
        }
        if (!batch) {
            tracker.start(accountName, TICKLE, context);
        } else {
            tracker.start(accountName, context);
        }
        category += GA_DEVICE_TYPE;
        action += GA_DEVICE_TYPE;
        label += GA_DEVICE_TYPE;
        // Example: a label "song" leaves here as "song : MOBILE " followed by the timestamp; if
        // formatting failed, only the trailing space is added.
        label += " " + currentTimestamp();
        tracker.trackEvent(category, action, label, value);

        // dispatch runs in both batch and non-batch modes, and stop then ends the session opened
        // at the start of this call.
        tracker.dispatch();
        tracker.stop();
    }

    /**
     * Same as trackEvent, but without the timestamp in the label.
     */
    public static void trackDownloadEvent(Context context, String category, String action,
            String label,
            int value, boolean batch, String additionalKey, int additionalValue) {
        tracker = GoogleAnalyticsTracker.getInstance();

        String accountName = null;
        if (SolsConfig.getEnvironment(context).equals("np")) {
            accountName = GA_ACCOUNT_NAME_NP;
        } else {
            accountName = GA_ACCOUNT_NAME_DOWNLOAD_ANALYTICS;
        }
        if (!batch) {
            tracker.start(accountName, TICKLE, context);
        } else {
            tracker.start(accountName, context);
        }

        category += GA_DEVICE_TYPE;
        action += GA_DEVICE_TYPE;
        label += GA_DEVICE_TYPE;
        tracker.trackEvent(category, action, label, value);

        tracker.dispatch();
        tracker.stop();
    }

}
