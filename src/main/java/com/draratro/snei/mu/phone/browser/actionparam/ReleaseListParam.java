/*
 * Describes a query for releases in or out of the library. The constructor stores the flag, sets
 * nine columns and the releases URI, and then builds the selection.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

/**
 * Parameter for Browser Action (External Album List)
 *
 */
public class ReleaseListParam extends ActionParamBrowserBase {

	public ReleaseListParam(boolean inLibrary) {
		this.inLibrary = inLibrary;

		super.setProjection(new String[] {
												"releaseName",
												"releaseGuid",
												"artistName",
												"artistGuid",
												"imageGuid",
												"trackCount",
												"startIndex",
												"endIndex",
												"count"
										});

		super.setUri(ContentUris.RELEASES);

		// Runs after setUri here. The selection copies the range and explicit setting in effect
		// now, so later changes need another build.
		buildQuery();
	}

	@Override
	protected void buildQuery() {
		// Four AND clauses: library flag, start index, end index and explicit exclusion.
		super.setSelection(BrowserDataFields.IN_LIBRARY + "=" + inLibrary + // in library
		" AND " + BrowserDataFields.START_INDEX + "=" + getStartIndex() +
		" AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex() +
		" AND " + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + isExcludeExplicitLyrics() );
	}

}
