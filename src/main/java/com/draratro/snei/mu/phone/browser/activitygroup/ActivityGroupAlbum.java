/*
 * Shows the My Library album list as this group's root child, started under a fixed tag so the
 * base class records it. While the app is in offline mode, the search key is swallowed here; every
 * other key goes on to the default handling.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAlbum;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Activity Group for My Library > Album.
 * 
 */
public class ActivityGroupAlbum extends ActivityGroupBase {
    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityWithTag("ACTIVITY_MY_LIBRARY_ALBUM", new Intent(this.getBaseContext(), ActivityMyLibraryAlbum.class));
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;

        // Returning true marks the key as consumed, so offline mode stops any search handling
        // further along. The offline check is only made for the search key.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && SettingsManager.isOfflineMode(getApplicationContext())) {
			Logger.debug("#### OFFLINE - Search key is pressed - handled.");
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

        return ret;
    }
}
