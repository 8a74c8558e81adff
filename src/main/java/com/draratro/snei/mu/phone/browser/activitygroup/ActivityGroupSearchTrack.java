/*
 * Opens the track search results as the root child, copying the parent tab's DataObject,
 * SEARCH_KEY and IS_MYLIB extras.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.os.Bundle;

import com.draratro.snei.mu.phone.browser.activity.ActivitySearchTrack;

/**
 * Activity Group for Search > Track.
 * 
 */
public class ActivityGroupSearchTrack extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.launchActivity("ACTIVITY_SEARCH_TRACK", true, ActivitySearchTrack.class);
    }

}
