/*
 * Configures a paged release query. Its selection joins the library flag, the release media kind,
 * the default provider filter, the stored range and the class-wide explicit-lyrics flag.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

public class LibraryReleasesQuery extends ActionParamBrowserBase {

    /**
     * There is no buildQuery call, so callers must call setRange or setExcludeExplicitLyrics
     * before the query has a selection.
     */
    public LibraryReleasesQuery(boolean inLibrary) {
        this.inLibrary = inLibrary;

        String[] projection = {
                "releaseName",
                "releaseGuid",
                "artistName",
                "artistGuid",
                "imageGuid",
                "trackCount",
                "count",
                "startIndex",
                "endIndex"
        };

        super.setProjection(projection);

        super.setUri(ContentUris.RELEASES);
    }

    /**
     * For setRange(10, 30) this writes START_INDEX_KEY=10 AND END_INDEX_KEY=40, because the base
     * class stores start plus count as the end.
     */
    @Override
    protected void buildQuery() {
        /*
         * Build the selection.
         */
        final String selection = BrowserDataFields.INLIBRARY_KEY + "=" + inLibrary
                + " AND " + BrowserDataFields.MEDIA_KIND + "=" + BrowserMediaTypes.RELEASE
                + " AND " + BrowserDataFields.PROVIDER_FILTER_KEY + "=" + SortOrders.DEFAULT
                + " AND " + BrowserDataFields.START_INDEX_KEY + "=" + getStartIndex()
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=" + getEndIndex()
                + " AND " + BrowserDataFields.EXPLICIT_LYRICS_KEY + "=" + isExcludeExplicitLyrics();

        super.setSelection(selection);
    }
}
