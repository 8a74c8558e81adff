/*
 * Opens the album sublist of a searched artist as the root child, copying the parent tab's
 * DataObject, SEARCH_KEY and IS_MYLIB extras.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.os.Bundle;

import com.draratro.snei.mu.phone.browser.activity.ActivitySearchArtistAlbum;

/**
 * Activity Group for Search > Artist > Albums Sublist.
 * 
 */
public class ActivityGroupSearchArtistAlbum extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.launchActivity("ACTIVITY_SEARCH_ARTIST_ALBUM", true, ActivitySearchArtistAlbum.class);
    }
}
