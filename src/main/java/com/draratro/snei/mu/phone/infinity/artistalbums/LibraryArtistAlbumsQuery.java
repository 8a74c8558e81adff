/*
 * Holds the query parameters for an artist's releases on the library side (mylibrary=true), read
 * from the release search URI. The selection is built once in the constructor from the base
 * class's start and end indices and the explicit-lyrics flag.
 */
package com.draratro.snei.mu.phone.infinity.artistalbums;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;

public class LibraryArtistAlbumsQuery extends ActionParamBrowserBase {
    private String artistGuid = null;

    public LibraryArtistAlbumsQuery(String artistGuid) {
        this.artistGuid = artistGuid;
        // There is no releaseYear column here, unlike the other artist album queries, so code that
        // reads this cursor can't rely on it.
        String[] cols = new String[] {
                "releaseName", "releaseGuid", "artistName", "artistGuid",
                "imageGuid", "trackCount", "count"
        };
        super.setProjection(cols);
        super.setUri(ContentUris.RELEASE_SEARCH);
        buildQuery();
    }

    @Override
    protected void buildQuery() {
        // Uses the BrowserDataFields START_INDEX and END_INDEX keys rather than the QueryHelper
        // ones, and sets no media kind or sort order.
        super.setSelection(QueryHelper.QueryParam.mylibrary + "=" + "true" + "  AND "
                + "artistGuid" + "=" + this.artistGuid + "  AND " + BrowserDataFields.START_INDEX + "="
                + getStartIndex() + " AND " + BrowserDataFields.END_INDEX + "=" + getEndIndex() + " AND "
                + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + isExcludeExplicitLyrics());
    }
}
