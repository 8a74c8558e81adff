/*
 * Holds the query parameters for the releases on which an artist appears as a secondary
 * collaborator, read from the collaborator albums URI in descending sort order. The constructor
 * sets the projection and the URI and builds the selection straight away, using the page bounds
 * the base class reports at that moment.
 */
package com.draratro.snei.mu.phone.infinity.artistalbums;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.BrowserMediaTypes;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

public class ArtistCollaboratorsQuery extends ActionParamBrowserBase {

    private String artistGuid = null;

    public ArtistCollaboratorsQuery(String artistGuid) {
        this.artistGuid = artistGuid;

        String[] cols = new String[] {
                "releaseName", "releaseGuid", "artistName", "artistGuid",
                "imageGuid", "trackCount", "releaseYear", "count"
        };
        super.setProjection(cols);
        super.setUri(ContentUris.COLLABORATOR_ALBUMS);
        // Unlike ArtistAlbumsPageQuery, this class does not override setRange, so later changes to
        // the indices or the explicit filter only reach the selection if buildQuery runs again.
        buildQuery();
    }

    @Override
    protected void buildQuery() {
        // Key=value pairs joined by AND: artistGuid, collaborators=secondary, release media kind,
        // descending sort, start index, explicit filter and end index.
        super.setSelection("artistGuid" + "=" + this.artistGuid + "  AND "
                + QueryHelper.QueryParam.collaborators + "="
                + "secondary" + "  AND " + BrowserDataFields.MEDIA_KIND
                + "=" + BrowserMediaTypes.RELEASE + " AND " + BrowserDataFields.SORT_ORDER + "=" + SortOrders.descending
                + " AND " + QueryHelper.QueryParam.startIndex + "="
                + getStartIndex() + "  AND " + BrowserDataFields.EXCLUDE_EXPLICIT + "="
                + isExcludeExplicitLyrics() + " AND " + QueryHelper.QueryParam.endIndex + "="
                + getEndIndex());
    }

}
