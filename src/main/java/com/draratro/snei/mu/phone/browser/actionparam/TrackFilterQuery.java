/*
 * Configures a track query filtered by a text value. It overrides buildSelection with the same
 * five terms as the base class in a different order, with the explicit-lyrics flag second.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class TrackFilterQuery extends ActionParamBrowserBase {

    public TrackFilterQuery(boolean inLibrary, String trackGuid) {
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

        // setGuid calls buildSelection, which dispatches to the override below, so the selection
        // exists from construction with range 0 to 0.
        super.setGuid(trackGuid);
    }

    @Override
    protected void buildQuery() {
        buildSelection();
    }

    /**
     * Doubles single quotes in the filter, so Rock'n becomes 'Rock''n', and String.valueOf turns a
     * null filter into the text null.
     */
    @Override
    protected void buildSelection() {
        /*
         * Build the selection.
         */
        final String selection = BrowserDataFields.INLIBRARY_KEY + "=" + inLibrary
                + " AND " + BrowserDataFields.EXPLICIT_LYRICS_KEY + "=" + isExcludeExplicitLyrics()
                + " AND " + BrowserDataFields.START_INDEX_KEY + "=" + getStartIndex()
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=" + getEndIndex()
                + " AND " + BrowserDataFields.FILTER_KEY + "='" + String.valueOf(getGuid()).replace("'", "''") + "'";

        super.setSelection(selection);
    }
}
