/*
 * Library-style screen listing one album's tracks. initResources sets icon, title and empty text.
 * initLoaders turns on the global featureEpsilon flag, gets a loader by screen id and album-track
 * type, and gives it a guid query for the album from the intent. onPause requests finish and turns
 * the flag off again.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchByGuidQuery;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;

/**
 * Activity Browser My Library Album External (Track List)
 *
 */
public class ActivityAlbumTrackExternal extends ActivityMyLibraryBase {
	/**
	 * Key used to find or create this screen's loader.
	 */
	private final String screenId = "ACTIVITY_MY_LIBRARY_ALBUM_TRACK_EXTERNAL";

	// Track List
	private String albumGuid = null;
	/**
	 * Album passed in under the DataObject extra.
	 */
	private ReleaseItem albumItem = null;
	
	@Override
	protected void initResources() {
		// Default icon for rows.
		this.defaultIconRes = R.drawable.def_song_ico;
		this.titleRes = R.string.MYLIB_CATEGORY_ALBUMS_TXT;
		
		// There is no track in album
		this.emptyTextRes = R.string.LST_NO_SONG_TXT;
	}
	
	@Override
	protected void initLoaders() {
		// Global static flag, set before the loader is created and cleared again in onPause.
		com.draratro.snei.mu.phone.browser.data.BrowserFlags.featureEpsilon = true;

		// Base-class read of the DataObject extra; the album is cast from the same extra just
		// below.
		readDataObjectExtra() ;
		
		listLoader = getOrCreateLoader(screenId, BrowseType.ALBUM_TRACK) ;
		
		// Set parameter and request data (Track List for selected Album)
		Intent i = getIntent();
		albumItem	= (ReleaseItem)i.getSerializableExtra("DataObject");
		// The intent must carry a ReleaseItem under DataObject, since getGuid is called on it
		// directly.
		albumGuid = albumItem.getGuid();
		
		TrackSearchByGuidQuery action = new TrackSearchByGuidQuery(false, albumGuid);
		// Asks for rows 0 to 100.
		action.setRange(0, 100);
		// Hides explicit tracks exactly when the cloud setting is on.
		action.setExcludeExplicitLyrics(isSettingsCloudEnabled());
		
		listLoader.setActionParam(action) ;
		
	}
	
	@Override
	public int onComplete() {
		return R.string.CATALOG_TITLE_TXT;
	}
	
	@Override
	protected void setupContentViews() {
		setContentView(R.layout.browser_mylibrary_external) ;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityBrowserInterface.finishRequested = true;
		// Clears the flag set in initLoaders, so it does not stay on for other screens.
		com.draratro.snei.mu.phone.browser.data.BrowserFlags.featureEpsilon = false;
	}

}
