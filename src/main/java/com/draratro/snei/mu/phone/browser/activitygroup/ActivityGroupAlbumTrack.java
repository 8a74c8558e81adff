/*
 * Opens the My Library album track list as the root child through launchActivity with copyExtras
 * true. The new intent gets the DataObject, SEARCH_KEY and IS_MYLIB extras from the parent tab's
 * intent.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.os.Bundle;

import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAlbumTrack;

/**
 * Activity Group for My Library > Album > List of Tracks.
 * 
 */
public class ActivityGroupAlbumTrack extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.launchActivity("ACTIVITY_MY_LIBRARY_ALBUM_TRACK", true, ActivityMyLibraryAlbumTrack.class);
    }
}
