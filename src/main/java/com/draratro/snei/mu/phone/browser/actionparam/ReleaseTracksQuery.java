/*
 * Configures a query for one release, selected by the library flag, the explicit-lyrics flag and
 * the release GUID, and builds that selection in the constructor.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class ReleaseTracksQuery extends ActionParamBrowserBase {

    protected String releaseGuid; // Identifiers

    /**
     * Constructor.
     *
     * @param inLibrary
     *            whether to query the user's library.
     * @param releaseGuid
     *            the GUID of the Release.
     */
    public ReleaseTracksQuery(boolean inLibrary, String releaseGuid) {

        this.inLibrary = inLibrary;
        this.releaseGuid = releaseGuid;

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

        /*
         * Build the URI.
         */
        super.setUri(ContentUris.RELEASES);

        // Built once here. setRange later rebuilds it, but the selection has no range terms, so
        // only the explicit-lyrics flag can change the text.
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
        final String selection = QueryParam.mylibrary + "=" + inLibrary + " AND "
                + BrowserDataFields.EXPLICIT_LYRICS_KEY + "=" + isExcludeExplicitLyrics()
                + " AND " + QueryParam.releaseGuid + "='" + releaseGuid + "'";

        // Uses QueryParam names for the library and GUID terms and a BrowserDataFields name for
        // the lyrics flag.
        super.setSelection(selection);
    }
}
