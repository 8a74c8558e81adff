package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class NewReleaseClickListener implements View.OnClickListener {
    /**
     * Declare an instance of ActivityHome.
     */
    final ActivityHome home;

    /**
     * The constructor will set the instance for this object to allow callbacks
     * 
     * @param activityHome
     *            the instance to instantiate
     */
    NewReleaseClickListener(ActivityHome activityHome) {
        home = activityHome;
    }

    /**
     * This will launch an intent to view the ActivityNewReleaseChart.
     * 
     * @param v
     *            The parent View.
     */
    @Override
    public void onClick(View v) {
        // The intent is built from appContext and launched through activityHost, not through
        // startActivity.
        Intent newRelease =
                new Intent(home.appContext, ActivityNewReleaseChart.class);

        /* set the screen animation */
        home.setExitAnimations();

        home.activityHost.launch(newRelease);

        // Tracking
        AnalyticsTracker.trackEvent(home.getApplicationContext(),
                "NEW_RELEASE",
                "NAVIGATION", "VIEW_ALL", 0, true,
                null, 0);

        // Tracking
        EventPayload ePayload = new EventPayload();
        // One click sends the event twice: once through AnalyticsTracker, and once through the
        // payload if AnalyticsHelper.tracker is set.
        ePayload.setCategory("NEW_RELEASE");
        ePayload.setLabel("VIEW_ALL");
        ePayload.setDeviceType("MOBILE");
        
        if (AnalyticsHelper.tracker != null)
            AnalyticsHelper.tracker.log("NAVIGATION", ePayload);
        
        // The text logged here must be kept in step with the category, label and action sent
        // above.
        Logger.debug("Event Action: NAVIGATION Event Category: NEW_RELEASE Event Label: VIEW_ALL");
    }

}
