/*
 * Carries the inputs ChannelIconAction needs to install a channel's images: locale, channel
 * record, root directory and density. As a provider query, it asks for the assetGuid of the row
 * whose channel GUID is the channel's path and whose image role is ANDROID_BACKGROUND.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.Audio.ChannelAssetGuid;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.VolumeName;
import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;
import com.draratro.snei.mu.phone.channelasset.update.ScreenDensity;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

/**
 * Internal usage only:<br>
 * Query for the background asset of a channel, carrying the install parameters.
 */
public class IconQuery extends ActionParam {

    public final String locale;
    /**
     * The record is modified during installation, because the save methods write the new icon and
     * background file paths into it through putUrl.
     */
    public final AssetRecord channel;
    public final String rootDir;
    /**
     * Not used in the selection; it is only passed on to the default asset install.
     */
    public final ScreenDensity imageMode;

    public IconQuery(String locale, AssetRecord channel, String rootDir, ScreenDensity imageMode) {

        super();

        this.locale = locale;
        this.channel = channel;
        this.rootDir = rootDir;
        this.imageMode = imageMode;

        this.setProjection(new String[] {
                "assetGuid"
        });

        StringBuilder selection = new StringBuilder();
        selection.append(QueryParam.channelGuid);
        selection.append(" = ");
        // The channel's path is used as the channel GUID, so channel must be non-null.
        selection.append(channel.getPath());
        selection.append(" AND ");
        selection.append(QueryParam.omniImageRole);
        selection.append(" = ");
        // The role is fixed to the background, whatever imageMode is.
        selection.append("ANDROID_BACKGROUND");

        this.setSelection(selection.toString());

        this.setUri(getAssetGuidUri());
    }

    private static Uri getAssetGuidUri() {

        return ChannelAssetGuid.getContentUri(VolumeName.external);
    }
}
