/*
 * Describes a paged playlist query. The constructor fixes the column projection and the playlists
 * URI. buildQuery, which the base class calls from setRange or setExcludeExplicitLyrics, writes a
 * selection from the stored range and the class-wide explicit-lyrics flag.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.ContentUris;
import com.draratro.snei.mu.phone.browser.data.SortOrders;

public class ActionParamPlayListQuery extends ActionParamBrowserBase {

    /**
     * Does not call buildQuery, so no selection is set until setRange or setExcludeExplicitLyrics
     * runs.
     */
    public ActionParamPlayListQuery() {
        /*
         * projection
         */
        String[] projection = {
                "playlistGuid",
                "playlistName",
                "duration",
                "lastModifiedDate",
                "trackCount",
                "imageGuid",
                "count",
                "startIndex",
                "endIndex",
                "prefetchStatus"
        };
        super.setProjection(projection);

        /*
         * Build the URI.
         */
        super.setUri(ContentUris.PLAYLISTS);
    }

    /**
     * The media kind is the literal text playlistName rather than a constant. For example, after
     * setRange(0, 25) the range part reads START_INDEX_KEY=0 AND END_INDEX_KEY=25.
     */
    @Override
    protected void buildQuery() {
        /*
         * Build the selection.
         */
        final String selection =
                BrowserDataFields.PROVIDER_FILTER_KEY
                        + "="
                        + SortOrders.DEFAULT
                        + " AND "
                        + BrowserDataFields.MEDIA_KIND
                        + "=playlistName"
                        + " AND "
                        + BrowserDataFields.START_INDEX_KEY
                        + "="
                        + getStartIndex()
                        + " AND "
                        + BrowserDataFields.END_INDEX_KEY
                        + "="
                        + getEndIndex()
                        + " AND "
                        + BrowserDataFields.EXPLICIT_LYRICS_KEY
                        + "="
                        + isExcludeExplicitLyrics();

        super.setSelection(selection);
    }
}
