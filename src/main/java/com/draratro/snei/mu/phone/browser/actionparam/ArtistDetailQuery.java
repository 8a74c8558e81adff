/*
 * Configures a paged artist query over the artists URI. Its selection combines the library flag,
 * the artist media kind, the default provider filter and the stored range, and it is rebuilt
 * whenever the base class calls buildQuery.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

public class ArtistDetailQuery extends ActionParamBrowserBase {

    /**
     * Constructor.
     *
     * @param inLibrary
     *            whether to query the user's library.
     */
    public ArtistDetailQuery(boolean inLibrary) {

        // The selection reads this field on every rebuild, so it has to be set before the first
        // setRange call.
        this.inLibrary = inLibrary;

        String[] projection = {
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
        };

        super.setProjection(projection);

        /*
         * Build the URI.
         */
        super.setUri(ContentUris.ARTISTS);
    }

    /**
     * Build the query.
     */
    @Override
    protected void buildQuery() {
        /*
         * Build the selection.
         */
        final String selection = BrowserDataFields.INLIBRARY_KEY + "=" + inLibrary
                + " AND " + BrowserDataFields.MEDIA_KIND + "=" + BrowserMediaTypes.ARTIST
                + " AND " + BrowserDataFields.PROVIDER_FILTER_KEY + "=" + SortOrders.DEFAULT
                + " AND " + BrowserDataFields.START_INDEX_KEY + "=" + getStartIndex()
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=" + getEndIndex();

        // This selection has no explicit-lyrics term, so setExcludeExplicitLyrics still triggers a
        // rebuild but produces the same text.
        super.setSelection(selection);
    }
}
