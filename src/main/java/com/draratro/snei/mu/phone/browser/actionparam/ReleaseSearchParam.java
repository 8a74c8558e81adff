/*
 * Describes a release search. The constructor keeps the library flag, sets nine columns, builds
 * the selection, then sets the release-search URI. The selection pins the default sort key and
 * order and adds the explicit-lyrics setting.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

/**
 * Parameter for Browser Action Release Search
 *
 */
public class ReleaseSearchParam extends ActionParamBrowserBase {

	public ReleaseSearchParam(boolean inLibrary) {
		this.inLibrary = inLibrary;

		super.setProjection(new String[] {
												"releaseGuid",
												"imageGuid",
												"releaseName",
												"artistName",
												"artistGuid",
												"trackCount",
												"count",
												"startIndex",
												"endIndex"
				});

		// Built before setUri, so the explicit setting in effect during construction is the one
		// copied.
		buildQuery();
		super.setUri(ContentUris.RELEASE_SEARCH);
	}

	@Override
	protected void buildQuery() {
		// No start or end index clause is sent, though startIndex and endIndex are projected.
		super.setSelection(BrowserDataFields.IN_LIBRARY + "=" + inLibrary +
                " AND " + BrowserDataFields.SORT_KEY + "=" + BrowserMediaTypes.LIST_DEFAULT +
                " AND " + BrowserDataFields.SORT_ORDER + "=" + SortOrders.DEFAULT +
                " AND " + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + isExcludeExplicitLyrics()
                );
	}

}
