/*
 * Describes a catalog query for a genre's top artists. The constructor forces inLibrary to false,
 * keeps the category guid and sets six columns and the genre-top-artists URI. buildQuery filters
 * on that guid alone.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import android.util.Log;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

/**
 * Parameter for Browser Action (Genre Top Artist List) 
 *
 */
public class ArtistInfoParam extends ActionParamBrowserBase {

	private String mCategoryGuid = null ;
	
	public ArtistInfoParam(String mCategoryGuid) {
		super() ;
		this.inLibrary = false ;
		
		this.mCategoryGuid = mCategoryGuid ;
		// Logs the guid at verbose level under a shared tag.
		Log.v("Actiongenretopalbum", "mCategoryGuid = " + this.mCategoryGuid) ;
		
		setProjection(new String[]{
			      "artistGuid",
			      "artistName",
			      "count",
			      "imageGuid",
			      "biographyStoryGuid",
			      "allReleaseCount"
			    });

		setUri(ContentUris.GENRE_TOP_ARTISTS) ;
	}

	@Override
	protected void buildQuery() {		
		// No range or explicit-lyrics clause, so the base's range settings do not reach this
		// query.
		super.setSelection(BrowserDataFields.CATEGORY_GUID + "=" + this.mCategoryGuid);
	}

}
