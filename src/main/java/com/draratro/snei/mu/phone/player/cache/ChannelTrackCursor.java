/*
 * Builds the content-provider query for a channel's tracks from the player settings. The
 * constructor draws a random seed, then builds a selection string from the guid and the premium,
 * low-quality and offline flags. It then picks one of two track content URIs and passes the URI,
 * projection and selection to the ActionParam setters. If no random bytes are returned, none of
 * these are set.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.GuidType;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.SortOrder;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.Audio.MyChannels.Tracks;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.VolumeName;
import com.draratro.snei.mu.phone.browser.util.RandomBytesReader;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

import java.security.SecureRandom;

/**
 * Generates a Channel Track Cursor ActionParam for Getting Cursor from ContentProvider 
 */
public class ChannelTrackCursor extends ActionParam {
    protected String selection;
    protected Uri contentUri;
    
    public ChannelTrackCursor(String guid, String type, String channelDisplayName) {
        PlayerSettings setting = PlayerSettings.getInstance();
        boolean isPremium = setting.isPremium();
        
        byte[] randomizedSeedBuffer = RandomBytesReader.readRandomBytes();
        if (randomizedSeedBuffer != null) {
            SecureRandom random = new SecureRandom(randomizedSeedBuffer);
            // The seed falls in 0..127. It is drawn on every call but only reaches the query in
            // offline mode.
            int seedValue = random.nextInt(128);

            // append params
            if (setting.isLowQuality()) {
                // The low-quality flag does two things: it adds the artist guid-type clause here,
                // and further down it switches to the MyChannels track URI.
                selection = QueryParam.channelGuid + "='" + guid + "' AND " + QueryParam.type + "=" 
                        + GuidType.artist;
            } else {
                selection = QueryParam.channelGuid + "='" + guid + "'";
            }

            // Each optional clause is appended with a leading AND, so the guid clause built above
            // must always come first.
            if (!isPremium) {
                selection += " AND ";
                selection += QueryParam.excludeExplicitLyrics + "='true'";
            }

            if (setting.isOffline()) {
                selection += " AND ";
                // For example, offline with seed 42 appends the random sort-order clause and then
                // seed=42 to the selection.
                selection += QueryParam.sortOrder + " = " + SortOrder.random;
                selection += " AND ";
                selection += "seed=" + seedValue;
            }
            
            if (setting.isLowQuality()) {
                contentUri = Tracks.getContentUri(VolumeName.external);
            } else {
                contentUri = com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.Audio.Channels.Tracks.getContentUri(VolumeName.external);
            }

            setUri(contentUri);
            setProjection(new String[] { "trackName", "artistName", "releaseName",
                    "trackGuid", "imageGuid", "artistGuid",
                    "releaseGuid", "count", "explicitLyrics" });
            setSelection(selection);
        }
    }
}
