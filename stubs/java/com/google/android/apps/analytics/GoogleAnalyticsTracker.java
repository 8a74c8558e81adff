// Stand-in for the Google Analytics SDK for Android (v1) tracker, which is not served: it keeps the session's
// account and the events tracked in memory and "dispatches" them by dropping them; nothing leaves the device.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    private String accountId;
    private final List<String> pending = new ArrayList<String>();

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    public synchronized void start(String accountId, int dispatchPeriod, Context context) {
        this.accountId = accountId;
    }

    public synchronized void start(String accountId, Context context) {
        this.accountId = accountId;
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        if (accountId != null) {
            pending.add(category + "/" + action + "/" + label + "/" + value);
        }
    }

    /** Sends the pending events: here they are dropped. */
    public synchronized boolean dispatch() {
        pending.clear();
        return accountId != null;
    }

    public synchronized void stop() {
        accountId = null;
    }
}
