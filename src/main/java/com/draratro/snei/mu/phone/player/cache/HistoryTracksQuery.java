/*
 * Describes a provider query for one index range of history tracks, projecting the seven columns
 * DataCollectionThread reads; bounds 0 and 99 compare the two range parameters with '0' and '99'.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper.QueryParam;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore.VolumeName;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

public class HistoryTracksQuery extends ActionParam{
    
    /**
     * Content URI of the history tracks on the external volume.
     */
    protected Uri uri = SodaMediaStore.Audio.History.Tracks.getContentUri(VolumeName.external);

    public HistoryTracksQuery(int startIndex, int endIndex){
        final String where = QueryParam.startIndex + "='" + startIndex + "'"
                        + " and " + QueryParam.endIndex + "='" + endIndex + "'";

        // The uri field initializer runs before this constructor body, so setUri receives the
        // external history URI.
        setUri(uri);
        setProjection(new String[]{"trackName", "artistName", "releaseName", "trackGuid", "imageGuid", "artistGuid", "releaseGuid"});
        setSelection(where);
    }
}
