/*
 * Configures an artist query filtered by a text value, and its selection comes entirely from the
 * base class buildSelection.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class ArtistDetailFilterQuery extends ActionParamBrowserBase {

    /**
     * Constructor.
     *
     * @param inLibrary
     *            whether to query the user's library.
     * @param filter
     *            the filter value.
     */
    public ArtistDetailFilterQuery(boolean inLibrary, String filter) {

        this.inLibrary = inLibrary;

        String[] projection = {
                "artistName",
                "artistGuid",
                "genreGuid",
                "imageGuid",
                "biographyStoryGuid",
                "count",
                "startIndex",
                "endIndex",
                "allReleaseCount",
                "releaseCount"
        };

        super.setProjection(projection);

        super.setUri(ContentUris.ARTISTS);

        // setGuid stores the filter and builds the selection at once, with range 0 to 0 until
        // setRange is called.
        super.setGuid(filter);
    }

    /**
     * Build the query.
     */
    @Override
    protected void buildQuery() {
        // Delegates so that range and explicit-lyrics changes rebuild the same filter-based
        // selection.
        buildSelection();
    }
}
