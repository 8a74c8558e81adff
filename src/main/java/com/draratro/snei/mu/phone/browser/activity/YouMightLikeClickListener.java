package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

class YouMightLikeClickListener implements View.OnClickListener {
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
    YouMightLikeClickListener(ActivityHome activityHome) {
        home = activityHome;
    }

    /**
     * This will launch an intent to view the ActivityYouMightLikeChart.
     * 
     * @param v
     *            The parent View.
     */
    @Override
    public void onClick(View v) {
        // The intent is built from appContext and launched through activityHost, not through
        // startActivity.
        Intent youMightLike =
                new Intent(home.appContext, ActivityYouMightLikeChart.class);

        /* set the screen animation */
        home.setExitAnimations();

        home.activityHost.launch(youMightLike);

        // Tracking
        AnalyticsTracker.trackEvent(home.getApplicationContext(),
                "YOU_MIGHT_LIKE",
                "NAVIGATION", "VIEW_ALL", 0,
                true, null, 0);
        
        // Tracking
        EventPayload ePayload = new EventPayload();
        // One click sends the event twice: once through AnalyticsTracker, and once through the
        // payload if AnalyticsHelper.tracker is set.
        ePayload.setCategory("YOU_MIGHT_LIKE");
        ePayload.setLabel("VIEW_ALL");
        ePayload.setDeviceType("MOBILE");
        
        if (AnalyticsHelper.tracker != null)
            AnalyticsHelper.tracker.log("NAVIGATION", ePayload);
        
        // The text logged here must be kept in step with the category, label and action sent
        // above.
        Logger.debug("Event Action: NAVIGATION Event Category: YOU_MIGHT_LIKE Event Label: VIEW_ALL");
    }

}
