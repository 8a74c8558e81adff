/*
 * Describes a track listing filtered by one guid. The constructor stores the guid and library
 * flag, sets twelve columns and the release-tracks URI. buildQuery writes a seven-clause selection
 * from the stored values and the base's current range and explicit setting.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

/**
 * Parameter for Browser Action (Search Track List)
 *
 */
public class TrackSearchParam extends ActionParamBrowserBase {

	/**
	 * Value of the GUID_FILTER clause, quoted in the selection.
	 */
	protected String guidFilter = null ;
		
	public TrackSearchParam(String text, boolean inLibrary) {
		guidFilter = text ;		
		this.inLibrary = inLibrary ;
		
		setProjection(new String[]{
			      "trackName",
			      "trackGuid",
			      "releaseName",
			      "releaseGuid",
			      "artistName",
			      "artistGuid",
			      "imageGuid",
			      "durationInSeconds",
			      "count",
			      "explicitLyrics",
			      "startIndex",
			      "endIndex"
			    });

		// No buildQuery here. The selection exists only after buildQuery is called.
		setUri(ContentUris.RELEASE_TRACKS) ;
	}

	@Override
	protected void buildQuery() {
		// The sort key is the by-genre constant with the default order. The guid is quoted, and
		// the indices and booleans are left bare.
		super.setSelection(BrowserDataFields.IN_LIBRARY + "=" + inLibrary +
                " AND " + BrowserDataFields.GUID_FILTER + "='" + guidFilter + "'" +
                " AND " + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + isExcludeExplicitLyrics() +
                " AND " + BrowserDataFields.SORT_KEY + "=" + BrowserMediaTypes.LIST_BY_GENRE +
                " AND " + BrowserDataFields.SORT_ORDER + "=" + SortOrders.DEFAULT +
                " AND " + BrowserDataFields.START_INDEX + "=" + getStartIndex() +
                " AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex());

	}

}
