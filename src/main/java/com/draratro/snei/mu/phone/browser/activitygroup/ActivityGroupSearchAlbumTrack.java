/*
 * Opens the track list of a searched album as the root child, copying the parent tab's DataObject,
 * SEARCH_KEY and IS_MYLIB extras.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.os.Bundle;

import com.draratro.snei.mu.phone.browser.activity.ActivitySearchAlbumTrack;

/**
 * Activity Group for Search > Album > List of Tracks.
 * 
 */
public class ActivityGroupSearchAlbumTrack extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.launchActivity("ACTIVITY_SEARCH_ALBUM_TRACK", true, ActivitySearchAlbumTrack.class);
    }

}
