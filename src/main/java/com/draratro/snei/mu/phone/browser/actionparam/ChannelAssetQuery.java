package com.draratro.snei.mu.phone.browser.actionparam;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.phone.browser.data.ContentUris;

/**
 * Queries the asset GUID of a channel's background image.
 *
 */
public class ChannelAssetQuery extends ActionParamBrowserBase {

    protected String channelGuid = ""; // Identifiers

    /**
     * Constructor.
     *
     * @param channelGuid
     *            the GUID of the channel.
     */
    public ChannelAssetQuery(String channelGuid) {
        this.channelGuid = channelGuid;

        String[] projection = {
                "channelGuid",
                "assetGuid"
        };

        setProjection(projection);

        setUri(ContentUris.CHANNEL_ASSETS);

        buildQuery();
    }

    /**
     * Build the query.
     */
    @Override
    protected void buildQuery() {
        final String selection = QueryParam.channelGuid + " = " + channelGuid
                + " AND " + QueryParam.omniImageRole + " = " + "ANDROID_BACKGROUND";

        setSelection(selection);
    }

}
