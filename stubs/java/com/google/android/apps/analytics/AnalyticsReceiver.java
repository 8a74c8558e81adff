// Stand-in for the Google Analytics SDK for Android (v1) install-referrer receiver, which is not served: it keeps the
// referrer of the last install broadcast in the app's preferences.
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalyticsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences("analytics_referrer", Context.MODE_PRIVATE).edit()
                    .putString("referrer", referrer).commit();
        }
    }
}
