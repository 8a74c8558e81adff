/*
 * Opens the My Library playlist track list as the root child through launchActivity with
 * copyExtras true. The new intent gets the DataObject, SEARCH_KEY and IS_MYLIB extras from the
 * parent tab's intent.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.os.Bundle;

import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryPlayListTrack;

/**
 * Activity Group for My Library > Playlist > List of Tracks.
 * 
 */
public class ActivityGroupMyLibraryPlayListTrack extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.launchActivity("ACTIVITY_MY_LIBRARY_PLAYLIST_TRACK", true, ActivityMyLibraryPlayListTrack.class);
    }


}
