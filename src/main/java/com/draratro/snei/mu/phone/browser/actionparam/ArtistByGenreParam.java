/*
 * Describes a content query for the artists of one genre. The constructor stores the genre text
 * and the library flag, then fixes a ten-column projection and the genre-artists URI. buildQuery
 * then writes the selection from those values plus whatever start and end indices the base class
 * holds at that moment.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

/**
 * Parameter for Browser Action (Artist List by Genre)
 *
 */
public class ArtistByGenreParam extends ActionParamBrowserBase {

	/**
	 * Genre value written straight into the GUID_FILTER clause.
	 */
	protected String genreName = null;
	
	public ArtistByGenreParam(String text, boolean inLibrary) {
		genreName = text;
		
		this.inLibrary = inLibrary;

		super.setProjection(new String[] {
												"artistName",
												"artistGuid",
												"genreGuid",
												"imageGuid",
												"count",
												"biographyStoryGuid",
												"startIndex",
												"endIndex",
												"allReleaseCount",
												"releaseCount"
				});

		super.setUri(ContentUris.GENRE_ARTISTS);
	}

	@Override
	protected void buildQuery() {
		// Clauses are field=value pairs joined by AND. A range of 0 to 100 ends the selection with
		// START_INDEX=0 AND END_INDEX=100, read at the time this runs.
		super.setSelection(BrowserDataFields.GUID_FILTER + "=" + this.genreName +
                " AND " + BrowserDataFields.SORT_KEY + "=" + BrowserMediaTypes.LIST_BY_GENRE +
                " AND " + BrowserDataFields.SORT_ORDER + "=" + SortOrders.DEFAULT +
                " AND " + BrowserDataFields.START_INDEX + "=" + getStartIndex() +
                " AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex()
                );
	}
}
