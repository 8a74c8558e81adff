/*
 * Builds the content-provider query for a channel's asset GUID. It asks for only the assetGuid
 * column, filters on the channel GUID and the image role taken from the screen density, and
 * targets the channel-asset-GUID URI on the external volume.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.Audio.ChannelAssetGuid;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.VolumeName;
import com.draratro.snei.mu.phone.channelasset.update.ScreenDensity;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

/**
 * Internal usage only: Query sent to contents provider,
 * in order to find installed image asset
 */
public class AssetGuidQuery extends ActionParam {

    AssetGuidQuery(String channelId, ScreenDensity imageMode) {

        super();

        this.setProjection(new String[] {
                "assetGuid"
        });

        /* Make query sentence */
        StringBuilder selection = new StringBuilder();
        // Example: channel id 42 with role R gives the selection "<channelGuid> = 42 AND
        // <omniImageRole> = R", with both values appended as they are.
        selection.append(QueryParam.channelGuid);
        selection.append(" = ");
        selection.append(channelId);
        selection.append(" AND ");
        selection.append(QueryParam.omniImageRole);
        selection.append(" = ");
        // imageMode must be non-null, because its role is read here while the selection is built.
        selection.append(imageMode.getAssetRole());

        this.setSelection(selection.toString());

        this.setUri(getAssetGuidUri());
    }

    private static Uri getAssetGuidUri() {

        return ChannelAssetGuid.getContentUri(VolumeName.external);
    }
}
