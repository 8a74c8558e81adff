/*
 * Configures a paged track search over the track search URI. It matches the constructor's second
 * argument against TRACK_NAME_KEY, together with the library flag, the explicit-lyrics flag and
 * the range.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class TrackSearchByGuidQuery extends ActionParamBrowserBase {

    /**
     * Receives the constructor's trackGuid argument, which the selection compares against the
     * track-name key.
     */
    protected String trackName = "";

    /**
     * Constructor.
     *
     * @param inLibrary
     *            whether to query the user's library.
     * @param trackGuid
     *            the Track Name.
     */
    public TrackSearchByGuidQuery(boolean inLibrary, String trackGuid) {

        // This constructor does not call buildQuery, so the selection first appears after setRange
        // or setExcludeExplicitLyrics.
        this.inLibrary = inLibrary;
        this.trackName = trackGuid;

        String[] projection = {
                "releaseName",
                "releaseGuid",
                "artistName",
                "artistGuid",
                "trackName",
                "trackGuid",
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
        super.setUri(ContentUris.TRACK_SEARCH);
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
                + " AND " + BrowserDataFields.TRACK_NAME_KEY + "='" + String.valueOf(trackName).replace("'", "''") + "'"
                + " AND " + BrowserDataFields.EXPLICIT_LYRICS_KEY + "=" + isExcludeExplicitLyrics()
                + " AND " + BrowserDataFields.START_INDEX_KEY + "=" + getStartIndex()
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=" + getEndIndex();

        // The value is quoted with inner single quotes doubled, as in TrackSearchQuery. For
        // setRange(0, 20) the end reads START_INDEX_KEY=0 AND END_INDEX_KEY=20.
        super.setSelection(selection);
    }

}
