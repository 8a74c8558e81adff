/*
 * Starts the album browse list as the root child. It forwards GENRE_GUID and GENRE_NAME from the
 * group's own launching intent, and a missing extra goes on as null.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.phone.browser.activity.ActivityBrowseAlbum;

public class ActivityGroupBrowseAlbum extends ActivityGroupBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	String genre_guid = this.getIntent().getStringExtra("GENRE_GUID");

    	Intent intent = new Intent(this.getBaseContext(), ActivityBrowseAlbum.class);
    	intent.putExtra("GENRE_GUID", genre_guid);
    	intent.putExtra("GENRE_NAME", getIntent().getStringExtra("GENRE_NAME"));

    	startActivityWithTag("ActivityBrowseAlbum", intent);
    }
}
