/*
 * Configures a channel list query with a fixed selection on the object kind channel.
 */
package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.phone.browser.data.ContentUris;

public class ChannelListQuery extends ActionParamBrowserBase {

    /**
     * Constructor.
     *
     */
    public ChannelListQuery() {

        String[] projection = {
                "categoryName",
                "categoryGuid",
                "categoryKind",
                "count"
        };

        setProjection(projection);

        // The selection uses no instance state, so a later rebuild through setRange gives the same
        // string.
        buildQuery();

        setUri(ContentUris.CHANNELS);
    }

    /**
     * Build the query.
     */
    @Override
    protected void buildQuery() {
        /*
         * Build the selection.
         */
        final String selection = "objectKind = 'channel'";

        setSelection(selection);
    }
}
