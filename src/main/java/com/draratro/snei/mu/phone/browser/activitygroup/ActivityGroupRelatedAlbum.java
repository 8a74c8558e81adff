/*
 * Starts ActivityRelatedDiscoAppearon as the root child, with INFINITY_ITEM_NAME set to 3. It
 * copies the artist GUID, artist name, album GUID and background image GUID extras from the
 * group's own intent, and absent values go on as null.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.phone.browser.activity.ActivityRelatedDiscoAppearon;

public class ActivityGroupRelatedAlbum extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	Intent intent = new Intent(this.getBaseContext(), ActivityRelatedDiscoAppearon.class);

    	intent.putExtra("INFINITY_ITEM_NAME", 3);
    	intent.putExtra("ARTIST_GUID", getIntent().getStringExtra("ARTIST_GUID"));
    	intent.putExtra("ARTIST_NAME", getIntent().getStringExtra("ARTIST_NAME"));
    	intent.putExtra("ALBUM_GUID", getIntent().getStringExtra("ALBUM_GUID"));
    	intent.putExtra("BACKGROUND_IMAGE_GUID", getIntent().getStringExtra("BACKGROUND_IMAGE_GUID"));
    	// False here, while the other related-item groups in this package pass true.
    	intent.putExtra("FROM_INTENT_KEY", false);

    	startActivityWithTag("ActivityRelatedDiscoAppearon", intent);
    }

}
