/*
 * Describes a query for the playlist list. The constructor sets ten columns, including
 * prefetchStatus, and the playlists URI. buildQuery sorts by last-modified date in the default
 * order, within the current index range, honouring the explicit-lyrics setting.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

/**
 * Parameter for Browser Action (Cloud Favorites Playlist List) 
 *
 */
public class PlaylistListParam extends ActionParamBrowserBase {

	/**
	 * inLibrary is not assigned here, so it keeps the base class's value. The selection below does
	 * not use it.
	 */
	public PlaylistListParam() {
		super.setProjection(new String[]{
			      "playlistGuid",
			      "playlistName",
			      "duration",
			      "lastModifiedDate",
			      "trackCount",
			      "imageGuid",
			      "count",
			      "startIndex",
			      "endIndex",			      
			      "prefetchStatus"
			    });

		super.setUri(ContentUris.PLAYLISTS) ;
	}

	@Override
	protected void buildQuery() {
		// The sort key is the literal column name lastModifiedDate rather than a media-type
		// constant.
		super.setSelection(BrowserDataFields.SORT_ORDER + "=" + SortOrders.DEFAULT +
                " AND " + BrowserDataFields.SORT_KEY + "=lastModifiedDate" +
                " AND " + BrowserDataFields.START_INDEX + "=" + getStartIndex() +
                " AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex() +
                " AND " + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + super.isExcludeExplicitLyrics());
	}

}
