/*
 * Configures a paged track query over the tracks URI. Each rebuild, triggered by setRange or
 * setExcludeExplicitLyrics, writes the library flag, the track media kind, the explicit-lyrics
 * flag, the provider filter and the range.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

public class LibraryTracksQuery extends ActionParamBrowserBase {

    /**
     * Leaves the selection unset; the first setRange call builds it.
     */
    public LibraryTracksQuery(boolean inLibrary) {
        this.inLibrary = inLibrary;

        String[] projection = {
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
        };

        super.setProjection(projection);

        super.setUri(ContentUris.TRACKS);
    }

    /**
     * The explicit-lyrics flag is static in the base class, so turning it on through any query
     * object changes what this selection reads on its next rebuild.
     */
    @Override
    protected void buildQuery() {
        /*
         * Build the selection.
         */
        final String selection = BrowserDataFields.INLIBRARY_KEY + "=" + inLibrary
                + " AND " + BrowserDataFields.MEDIA_KIND + "=" + BrowserMediaTypes.TRACK
                + " AND " + BrowserDataFields.EXPLICIT_LYRICS_KEY + "=" + isExcludeExplicitLyrics()
                + " AND " + BrowserDataFields.PROVIDER_FILTER_KEY + "=" + SortOrders.DEFAULT
                + " AND " + BrowserDataFields.START_INDEX_KEY + "=" + getStartIndex()
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=" + getEndIndex();

        super.setSelection(selection);
    }
}
