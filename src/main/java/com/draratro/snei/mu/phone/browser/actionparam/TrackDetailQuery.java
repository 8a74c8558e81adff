/*
 * Configures a single-track lookup. The constructor stores the library flag and the track GUID,
 * then builds a selection that combines them with the track media kind, the explicit-lyrics flag,
 * the default provider filter and a fixed range.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

public class TrackDetailQuery extends ActionParamBrowserBase {

    protected String trackGuid; // Identifiers

    /**
     * Holds the last selection string built, the same one that buildQuery passes to setSelection.
     */
    protected String whereClause; // The result query

    /**
     * Constructor.
     *
     * @param inLibrary
     *            whether to query the user's library.
     * @param trackGuid
     *            the GUID of the Track.
     */
    public TrackDetailQuery(boolean inLibrary, String trackGuid) {

        this.inLibrary = inLibrary;
        this.trackGuid = trackGuid;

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

        /*
         * Build the URI.
         */
        super.setUri(ContentUris.TRACKS);

        // Built immediately, so a selection exists without a setRange call.
        buildQuery();
    }

    /**
     * Build the query.
     */
    @Override
    protected void buildQuery() {
        // The range is fixed at 0 to 1, matching what setRange(0, 1) would store. setRange still
        // triggers a rebuild but never alters the text; only setExcludeExplicitLyrics can.
        whereClause = QueryParam.mylibrary + "=" + inLibrary + " AND "
                + BrowserDataFields.MEDIA_KIND + "=" + BrowserMediaTypes.TRACK + " AND "
                + BrowserDataFields.EXPLICIT_LYRICS_KEY + "=" + isExcludeExplicitLyrics() + " AND "
                + BrowserDataFields.PROVIDER_FILTER_KEY + "=" + SortOrders.DEFAULT + " AND "
                + BrowserDataFields.START_INDEX_KEY + "=0"
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=1"
                + " AND " + QueryParam.trackGuid + "='" + trackGuid + "'";

        super.setSelection(whereClause);
    }
}
