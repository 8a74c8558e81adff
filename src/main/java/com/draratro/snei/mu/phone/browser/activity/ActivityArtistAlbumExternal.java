/*
 * Library-style screen listing an artist's albums. initResources sets icon, title and empty text.
 * initLoaders gets a loader by screen id and artist-album type and gives it a release search for
 * the artist from the intent, limited to 0 to 100. onPause requests finish and clears
 * featureEpsilon.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;

/**
 * Activity Browser My Library Artist External (Album)
 *
 */
public class ActivityArtistAlbumExternal extends ActivityMyLibraryBase {
	/**
	 * Key for this screen's loader.
	 */
	private final String screenId = "ACTIVITY_MY_LIBRARY_ARTIST_ALBUM";

	// Search Album List // Release List
	private String artistGuid = null;
	/**
	 * Artist passed in under the DataObject extra.
	 */
	private ArtistItem artistItem = null;

	@Override
	protected void initResources() {
		// Default album icon for rows.
		this.defaultIconRes = R.drawable.def_albm_ico;
		this.titleRes = R.string.MYLIB_CATEGORY_ARTISTS_TXT;
		this.emptyTextRes = R.string.LST_NO_ALBUM_TXT;
	}

	@Override
	protected void initLoaders() {

		readDataObjectExtra() ;
		
		listLoader = getOrCreateLoader(screenId, BrowseType.ARTIST_ALBUM) ;

		// Set parameter and request data (Search Album List for selected Artist)
		Intent i = getIntent();
		// The intent must carry an ArtistItem under DataObject, since getGuid is called on it
		// directly.
		artistItem	= (ArtistItem)i.getSerializableExtra("DataObject");
		artistGuid = artistItem.getGuid();

		// No explicit-lyrics setting is applied, so the query keeps the base default.
		ReleaseSearchQuery action = new ReleaseSearchQuery(false, artistGuid);
		// Asks for rows 0 to 100.
		action.setRange(0, 100);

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
		// Clears the global flag even though this screen never sets it, so leaving here resets any
		// value an earlier screen set.
		com.draratro.snei.mu.phone.browser.data.BrowserFlags.featureEpsilon = false;
	}

}
