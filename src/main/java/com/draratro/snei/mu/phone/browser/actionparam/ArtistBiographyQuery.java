package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class ArtistBiographyQuery extends ActionParamBrowserBase {

    protected String artistGuid; // Identifiers

    /**
     * Constructor.
     *
     * @param inLibrary
     *            whether to query the user's library.
     * @param artistGuid
     *            the GUID of the Artist.
     */
    public ArtistBiographyQuery(boolean inLibrary, String artistGuid) {

        this.inLibrary = inLibrary;
        this.artistGuid = artistGuid;

        String[] projection = {
                "artistName",
                "artistGuid",
                "genreGuid",
                "imageGuid",
                "count",
                "biographyStoryGuid",
                "startIndex",
                "endIndex"
        };

        super.setProjection(projection);

        /*
         * Build the URI.
         */
        super.setUri(ContentUris.ARTISTS);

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
        final String selection = QueryParam.mylibrary + "=" + inLibrary
                + " AND " + QueryParam.artistGuid + "='" + artistGuid + "'";

        super.setSelection(selection);
    }
}
