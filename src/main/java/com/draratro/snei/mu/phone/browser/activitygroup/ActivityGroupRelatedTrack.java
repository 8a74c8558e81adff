/*
 * Starts ActivityTabRelatedTopSongs as the root child with the same extras as the related album
 * track group. It uses its own tag, "ActivityTabRelatedTopSongs", and copies the artist, album and
 * background image values from the group's intent.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.phone.infinity.activity.ActivityTabRelatedTopSongs;

public class ActivityGroupRelatedTrack extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	Intent intent = new Intent(this.getBaseContext(), ActivityTabRelatedTopSongs.class);

    	intent.putExtra("INFINITY_ITEM_NAME", 1);
    	intent.putExtra("ARTIST_GUID", getIntent().getStringExtra("ARTIST_GUID"));
    	intent.putExtra("ARTIST_NAME", getIntent().getStringExtra("ARTIST_NAME"));
    	intent.putExtra("ALBUM_GUID", getIntent().getStringExtra("ALBUM_GUID"));
    	intent.putExtra("BACKGROUND_IMAGE_GUID", getIntent().getStringExtra("BACKGROUND_IMAGE_GUID"));
    	intent.putExtra("FROM_INTENT_KEY", true);

    	startActivityWithTag("ActivityTabRelatedTopSongs", intent);
    }

}
