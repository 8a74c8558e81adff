// Stand-in for an internal class of the Google Analytics SDK for Android (v1), which is not served. The SDK's own
// build shortened its name to "i"; the app's install-referrer receiver (socialshare.CampaignReceiver) calls
// i.a().a(false) right after handing the referrer to AnalyticsReceiver. Nothing here is sent anywhere: the stand-in
// only keeps the flag it is given.
package com.google.android.apps.analytics;

public class i {

    private static final i instance = new i();

    private boolean flag;

    public static i a() {
        return instance;
    }

    public synchronized void a(boolean flag) {
        this.flag = flag;
    }
}
