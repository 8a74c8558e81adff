/*
 * Starts ActivityTabRelatedArtist as the root child, with INFINITY_ITEM_NAME 3 and FROM_INTENT_KEY
 * true. It copies the artist GUID and name, album GUID and background image GUID from the group's
 * own intent, and absent values go on as null.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.phone.infinity.activity.ActivityTabRelatedArtist;

public class ActivityGroupRelatedArtist extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	Intent intent = new Intent(this.getBaseContext(), ActivityTabRelatedArtist.class);

    	intent.putExtra("INFINITY_ITEM_NAME", 3);
    	intent.putExtra("ARTIST_GUID", getIntent().getStringExtra("ARTIST_GUID"));
    	intent.putExtra("ARTIST_NAME", getIntent().getStringExtra("ARTIST_NAME"));
    	intent.putExtra("ALBUM_GUID", getIntent().getStringExtra("ALBUM_GUID"));
    	intent.putExtra("BACKGROUND_IMAGE_GUID", getIntent().getStringExtra("BACKGROUND_IMAGE_GUID"));
    	intent.putExtra("FROM_INTENT_KEY", true);

    	startActivityWithTag("ActivityTabRelatedArtist", intent);
    }

}
