/*
 * Holds the query parameters for one page of an artist's non-library releases, read from the
 * artist albums content URI for a given volume. The constructor fixes the projection and the URI.
 * The selection, which carries the artist guid, the explicit-lyrics filter and the page bounds, is
 * built only by setRange, so there is no selection until setRange has been called.
 */
package com.draratro.snei.mu.phone.infinity.artistalbums;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

public class ArtistAlbumsPageQuery extends ActionParamBrowserBase {
    private String artistGuid = null;
    private int rangeStart;
    private int rangeEnd;

    public ArtistAlbumsPageQuery(String artitGuid, SodaMediaStore.VolumeName vol) {
        this.artistGuid = artitGuid;

        String[] cols = new String[] {
                "releaseGuid", "imageGuid", "releaseName", "releaseYear",
                "artistName", "trackCount", "count", "artistGuid"
        };

        super.setProjection(cols);
        super.setUri(SodaMediaStore.Audio.Artists.Albums.getContentUri(vol));
    }

    @Override
    protected void buildQuery() {
        // Joins key=value pairs with AND. isExcludeExplicitLyrics is read at build time, so a
        // later change to it only takes effect on the next setRange.
        super.setSelection(QueryHelper.QueryParam.mylibrary + "=" + "false" + "  AND "
                + "artistGuid" + "=" + this.artistGuid + "  AND " + BrowserDataFields.MEDIA_KIND + "="
                + BrowserMediaTypes.RELEASE + " AND " + BrowserDataFields.SORT_ORDER + "=" + SortOrders.descending + " AND "
                + BrowserDataFields.EXCLUDE_EXPLICIT + "=" + isExcludeExplicitLyrics() + " AND "
                + QueryHelper.QueryParam.startIndex + "=" + this.rangeStart + "  AND "
                + QueryHelper.QueryParam.endIndex + "=" + this.rangeEnd);

    }

    @Override
    public void setRange(int startIndex, int size) {
        this.rangeStart = startIndex;
        // Turns a page size into an end index, e.g. setRange(20, 10) gives start 20 and end 30.
        this.rangeEnd = startIndex + size;
        // Rebuilds the selection so the new bounds replace the old ones.
        this.buildQuery();
    }

    @Override
    public int getStartIndex() {
        // Reports the start stored by setRange rather than the index the base class keeps.
        return this.rangeStart;
    }
}
