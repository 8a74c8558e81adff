/*
 * Holds the query parameters for an artist's releases outside the library (mylibrary=false), read
 * from the release search URI and limited to the release media kind in descending sort order. The
 * projection, URI and selection are all set in the constructor. The selection reflects the base
 * class's page bounds and explicit-lyrics flag as they stand at that point.
 */
package com.draratro.snei.mu.phone.infinity.artistalbums;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

public class OtherArtistAlbumsQuery extends ActionParamBrowserBase {
    private String artistGuid = null;

    public OtherArtistAlbumsQuery(String artistGuid) {
        this.artistGuid = artistGuid;
        String[] cols = new String[] {
                "releaseName", "releaseGuid", "artistName", "artistGuid",
                "imageGuid", "trackCount", "releaseYear", "count"
        };
        super.setProjection(cols);
        super.setUri(ContentUris.RELEASE_SEARCH);

        // buildQuery reads this.artistGuid, which is assigned first; if it ran before that
        // assignment, string concatenation would put "null" in as the guid.
        buildQuery();
    }

    @Override
    protected void buildQuery() {
        // Has the same filters as ArtistAlbumsPageQuery, but runs against the release search URI
        // and uses the BrowserDataFields index keys instead of the QueryHelper ones.
        super.setSelection(QueryHelper.QueryParam.mylibrary + "=" + "false" + "  AND "
                + "artistGuid" + "=" + this.artistGuid + "  AND " + BrowserDataFields.MEDIA_KIND + "="
                + BrowserMediaTypes.RELEASE + " AND " + BrowserDataFields.SORT_ORDER + "=" + SortOrders.descending + " AND "
                + BrowserDataFields.START_INDEX + "=" + getStartIndex() + " AND " + BrowserDataFields.END_INDEX + "="
                + getEndIndex()
                + " AND "
                + BrowserDataFields.EXCLUDE_EXPLICIT
                + "="
                + isExcludeExplicitLyrics());

    }
}
