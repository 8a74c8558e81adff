/*
 * Configures a release detail query whose selection holds only the range and the explicit-lyrics
 * flag.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class ReleaseDetailQuery extends ActionParamBrowserBase {

    /**
     * Constructor.
     */
    public ReleaseDetailQuery() {
        String[] projection = {
                "releaseName",
                "releaseGuid",
                "artistName",
                "artistGuid",
                "imageGuid",
                "count",
                "explicitLyrics",
                "trackGuid",
                "trackName",
                "durationInSeconds"
        };

        super.setProjection(projection);

        /*
         * Build the URI.
         */
        super.setUri(ContentUris.RELEASE_DETAIL);

        // Builds the selection at once so that one exists before any setRange call; start and end
        // are both 0 at that point.
        buildQuery();
    }

    /**
     * Build the query.
     */
    @Override
    protected void buildQuery() {
        /*
         * Build the selection.
         */
        final String selection = BrowserDataFields.START_INDEX_KEY + "=" + getStartIndex()
                + " AND " + BrowserDataFields.END_INDEX_KEY + "=" + getEndIndex() + " AND "
                + BrowserDataFields.EXPLICIT_LYRICS_KEY + "=" + isExcludeExplicitLyrics();

        super.setSelection(selection);
    }
}
