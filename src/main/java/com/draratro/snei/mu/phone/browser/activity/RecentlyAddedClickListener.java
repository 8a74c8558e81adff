package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.view.View;

class RecentlyAddedClickListener implements View.OnClickListener {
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
    RecentlyAddedClickListener(ActivityHome activityHome) {
        home = activityHome;
    }

    @Override
    public void onClick(View v) {
        Intent recentAlbum =
                new Intent(home.appContext,
                        ActivityRecentlyAddedAlbumChart.class);

        // Exit animations are set before launching. Unlike the other home shortcuts, this one
        // sends no tracking.
        home.setExitAnimations();

        home.activityHost.launch(recentAlbum);
    }
}
