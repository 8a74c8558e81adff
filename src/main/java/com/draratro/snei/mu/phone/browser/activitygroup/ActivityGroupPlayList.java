/*
 * Shows the My Library playlist list as this group's root child, under the tag
 * "ActivityMyLibraryPlayList". While offline mode is on, the search key is consumed here and only
 * logged; other keys, and the search key when online, go to the default handling.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryPlayList;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Activity Group for My Library > Playlist.
 * 
 */
public class ActivityGroupPlayList extends ActivityGroupBase {
    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityWithTag("ActivityMyLibraryPlayList", new Intent(this.getBaseContext(), ActivityMyLibraryPlayList.class));
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;

        // Both conditions must hold to swallow the key, so with offline mode off the search key
        // still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && SettingsManager.isOfflineMode(getApplicationContext())) {

			Logger.debug("#### OFFLINE - Search key is pressed - handled.");
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
        
        return ret;
    }

}
