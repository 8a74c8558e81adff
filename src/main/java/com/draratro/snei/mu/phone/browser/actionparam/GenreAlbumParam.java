/*
 * Describes a catalog query for a genre's top releases. The constructor forces inLibrary false,
 * stores the category guid, sets nine columns and the genre-top-releases URI. buildQuery adds the
 * explicit-lyrics setting beside the guid filter.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import android.util.Log;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

/**
 * Parameter for Browser Action (Genre Top Album List) 
 *
 */
public class GenreAlbumParam extends ActionParamBrowserBase {

	private String mCategoryGuid = null ;
	
	public GenreAlbumParam(String mCategoryGuid) {
		super() ;
		// Always a catalog lookup, whatever the caller's context.
		this.inLibrary = false ;
		
		this.mCategoryGuid = mCategoryGuid ;
		Log.v("Actiongenretopalbum", "mCategoryGuid = " + this.mCategoryGuid) ;
		
		setProjection(new String[]{
			      "releaseGuid",
			      "releaseName",
			      "artistGuid",
			      "artistName",
			      "count",
			      "trackCount",
			      "imageGuid",
			      "releaseYear",
			      "genreName"
			    });

		setUri(ContentUris.GENRE_TOP_RELEASES) ;
	}

	@Override
	protected void buildQuery() {		
		// isExcludeExplicitLyrics is read when buildQuery runs, so it must be set before then.
		// There is no range clause.
		super.setSelection(BrowserDataFields.CATEGORY_GUID + "=" + this.mCategoryGuid +
                " AND " + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + super.isExcludeExplicitLyrics());
	}

}
