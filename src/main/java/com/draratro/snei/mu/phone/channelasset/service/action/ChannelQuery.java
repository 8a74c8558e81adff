/*
 * Builds the query for one category's channels: four columns, a categoryGuid = ? selection bound
 * to the given id, and the Channels uri on the external volume.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.Audio.Channels;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.VolumeName;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

/**
 * Internal usage only: Query sent to contents provider,
 * in order to find the channels of a category
 */
public class ChannelQuery extends ActionParam {

    ChannelQuery(String categoryId) {

        super();

        this.setProjection(new String[] {
                "channelName", "channelGuid", "imageGuid", "lastModifiedDate"
        });

        this.setSelection(QueryParam.categoryGuid + " = ?");
        // This one-element array fills the single ? in the selection, so it stays in step with
        // setSelection above.
        this.put("_SELECTIONARGS", new String[] {
                categoryId
        });

        this.setUri(getChannelsUri());
    }

    private static Uri getChannelsUri() {

        return Channels.getContentUri(VolumeName.external);
    }
}
