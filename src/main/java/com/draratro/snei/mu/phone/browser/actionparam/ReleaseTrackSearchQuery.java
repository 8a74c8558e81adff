/*
 * Configures a paged track query over the release tracks URI, keyed by a value stored as
 * trackGuid. buildQuery places that value under RELEASE_NAME_KEY together with the library flag,
 * the explicit-lyrics flag, the media kind, the provider filter and the range.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

public class ReleaseTrackSearchQuery extends ActionParamBrowserBase {

    /**
     * Starts as null, and if the constructor receives null, concatenation prints it as the text
     * null.
     */
    protected String trackGuid = null;

    /**
     * Constructor.
     *
     * @param trackGuid
     *            the search value.
     * @param inLibrary
     *            whether to query the user's library.
     */
    public ReleaseTrackSearchQuery(String trackGuid, boolean inLibrary) {

        // The parameter order here is the GUID first and the library flag second, the reverse of
        // the sibling queries.
        this.trackGuid = trackGuid;
        this.inLibrary = inLibrary;

        String[] projection = {
                "trackName",
                "trackGuid",
                "releaseName",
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

        /*
         * Build the URI.
         */
        super.setUri(ContentUris.RELEASE_TRACKS);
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
                + " AND " + BrowserDataFields.RELEASE_NAME_KEY + "='" + trackGuid + "'"
                + " AND " + BrowserDataFields.EXPLICIT_LYRICS_KEY + "=" + isExcludeExplicitLyrics()
                + " AND " + BrowserDataFields.MEDIA_KIND + "=" + BrowserMediaTypes.TRACK
                + " AND " + BrowserDataFields.PROVIDER_FILTER_KEY + "=" + SortOrders.DEFAULT
                + " AND " + BrowserDataFields.START_INDEX_KEY + "=" + getStartIndex()
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=" + getEndIndex();

        // For setRange(0, 50) the range part reads START_INDEX_KEY=0 AND END_INDEX_KEY=50; the
        // terms come in a different order from ReleaseSearchQuery.
        super.setSelection(selection);
    }
}
