/*
 * Configures a release query filtered by text. It reuses the base class selection, which is built
 * from the library flag, the range, the filter and the explicit-lyrics flag.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class ReleaseFilterQuery extends ActionParamBrowserBase {

    public ReleaseFilterQuery(boolean inLibraryFlag, String filter) {
        this.inLibrary = inLibraryFlag;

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

        // Builds the selection immediately through the base buildSelection, with any single quotes
        // in the filter doubled.
        super.setGuid(filter);
    }

    @Override
    protected void buildQuery() {
        super.buildSelection();
    }
}
