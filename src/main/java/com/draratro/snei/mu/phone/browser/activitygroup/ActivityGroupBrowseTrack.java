/*
 * Starts the track browse list as the root child and passes along the group's GENRE_GUID and
 * GENRE_NAME extras. The back key is handled here rather than through the base class: it opens the
 * genre list and closes the group.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.draratro.snei.mu.phone.browser.activity.ActivityBrowseGenreList;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowseTrack;

public class ActivityGroupBrowseTrack extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	String genre_guid = this.getIntent().getStringExtra("GENRE_GUID");

    	Intent intent = new Intent(this.getBaseContext(), ActivityBrowseTrack.class);
    	intent.putExtra("GENRE_GUID", genre_guid);
    	intent.putExtra("GENRE_NAME", getIntent().getStringExtra("GENRE_NAME"));

    	startActivityWithTag("ActivityBrowseTrack", intent);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Back starts the genre list as a separate activity, then finishes this group with no
		// transition animation and consumes the key. All other keys take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, ActivityBrowseGenreList.class));
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
