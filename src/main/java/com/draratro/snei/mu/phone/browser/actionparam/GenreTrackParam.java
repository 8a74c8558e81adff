/*
 * Describes a catalog query for a genre's top tracks. The constructor forces inLibrary false,
 * stores the genre guid, sets ten track columns and the genre-top-tracks URI. buildQuery filters
 * by that guid and the explicit-lyrics setting.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import android.util.Log;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

/**
 * Parameter for Browser Action (Genre Top Track List) 
 *
 */
public class GenreTrackParam extends ActionParamBrowserBase {

	private String genreGuid = null ;
	
	public GenreTrackParam(String genreGuid) {
		super() ;
		this.inLibrary = false ;
		
		this.genreGuid = genreGuid ;
		// Logs the genre guid at verbose level.
		Log.v("Actiongenretopalbum", "mGenreGuid = " + this.genreGuid) ;
		
		setProjection(new String[]{
			      "releaseGuid",
			      "releaseName",
			      "artistGuid",
			      "artistName",
			      "count",
			      "imageGuid",
			      "durationInSeconds",
			      "trackGuid",
			      "trackName",
			      "explicitLyrics"
			    });

		setUri(ContentUris.GENRE_TOP_TRACKS) ;
	}

	@Override
	protected void buildQuery() {		
		// The guid goes into the CATEGORY_GUID field. The explicit setting is taken at build time,
		// and no range clause is sent.
		super.setSelection(BrowserDataFields.CATEGORY_GUID + "=" + this.genreGuid +
                " AND " + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + super.isExcludeExplicitLyrics());
		
	}

}
