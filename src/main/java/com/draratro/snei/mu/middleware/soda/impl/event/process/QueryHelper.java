/*
 * Looks up track guids in the local media store for one album or one playlist; addTracks uses
 * these lists to expand album and playlist sources into tracks. Both methods return null for a
 * null or empty guid; otherwise they query the external volume's tracks content URI for the
 * trackGuid column, filtered by one guid column, and return the shared util QueryHelper's result
 * unchanged.
 */
package com.draratro.snei.mu.middleware.soda.impl.event.process;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;

import java.util.List;

public class QueryHelper {

    private final static String logTag = modules.EVENT.name();
    private final static String className = QueryHelper.class.getSimpleName();

    /**
     * Filters on releaseGuid, so the given guid is matched against that column.
     */
    public static List<String> queryAlbumTrackGuids(final Context context, final String guid) {
        // Null rather than an empty list marks a skipped query, so callers must check for it.
        if ((guid == null) || (guid.length() <= 0)) {
            return null;
        }

        final List<String> trials =
                com.draratro.snei.mu.middleware.soda.impl.util.QueryHelper.doQuery(context,
                        SodaMediaStore.Audio.Albums.Tracks.getContentUri(SodaMediaStore.VolumeName.external),
                        new String[] {
                            "trackGuid"
                        },
                        "releaseGuid=?",
                        new String[] {
                            guid
                        },
                        "trackGuid");
        return trials;
    }

    public static List<String> queryPlaylistTrackGuids(final Context context, final String guid) {
        if ((guid == null) || (guid.length() <= 0)) {
            return null;
        }

        final List<String> trials =
                com.draratro.snei.mu.middleware.soda.impl.util.QueryHelper.doQuery(context,
                        SodaMediaStore.Audio.Playlists.Tracks
                        .getContentUri(SodaMediaStore.VolumeName.external),
                        new String[] {
                            "trackGuid"
                        },
                        "playlistGuid=?",
                        new String[] {
                            guid
                        },
                        "trackGuid");
        return trials;
    }
}
