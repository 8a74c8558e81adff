/*
 * Builds the cursor over the tracks of one playlist for the ProcessBaseVigo flow. The caller's
 * selection string is parsed only for the offline and excludeExplicitLyrics flags. Those flags and
 * the global prefetch mode add equality filters to a fixed playlist-and-library clause. Each
 * placeholder is appended together with its argument, so the two stay in the same order.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchManager;
import com.draratro.snei.mu.middleware.soda.impl.provider.ContentProviderParam;
import com.draratro.snei.mu.middleware.soda.impl.provider.SQLClauseUtilities;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoCursorWrapper;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.PrefetchStatus;
import com.draratro.snei.mu.middleware.vigo.jni.VigoCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Database query and etc, for Vigo getPlaylistsTracks
 */
public class ProcessVigoGetPlaylistsTracks extends ProcessBaseVigo {

    private static final String TAGM = LogEx.modules.CURSOR.name();
    private static final String TAGC = ProcessVigoGetPlaylistsTracks.class.getSimpleName();

    private static final Uri API_URI = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/playlists/tracks");
    private static final String[] PROJECTION_TRACK = {"trackGuid"};

    private String playlistGuid;

    public ProcessVigoGetPlaylistsTracks(VigoCursorWrapper wrapper, ContentProviderParam param, String playlistGuid) {
        super(wrapper, param);
        this.playlistGuid = playlistGuid;
    }

    @Override
    protected VigoCursor createVigoCursor(ContentProviderParam param) {
        try {
            Map<String, String> val = SQLClauseUtilities.parseWhereClause(param.selection);
            // FIXME duplicated code
            Boolean offline = Boolean.valueOf(val.get(QueryHelper.QueryParam.offline.name()));
            Boolean excludeExplicitLyrics = Boolean.valueOf(val.get(QueryHelper.QueryParam.excludeExplicitLyrics.name()));

            StringBuffer where = new StringBuffer("playlistGuid=? AND library=?");
            final String[] projection = param.projection;
            final String sortOrder = param.sortOrder;
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(playlistGuid);
            selectionArgs.add("true");
            // Only true adds a filter. False does not limit the result to tracks that are not
            // offline; it returns both kinds.
            if (offline) {
                where.append(" AND ").append("offline").append("=?");
                selectionArgs.add(offline.toString());
            }
            // With prefetch mode off, rows are limited to the PrefetchStatus string for code 13.
            // With it on, tracks of every prefetch status are returned.
            if (PrefetchManager.getPrefetchMode() == false) {
                where.append(" AND ").append("prefetchStatus").append("=?");
                selectionArgs.add(PrefetchStatus.toString(13));
            }
            if (excludeExplicitLyrics) {
                where.append(" AND ").append("explicitLyrics").append("=?");
                // Excluding explicit tracks means keeping only rows whose explicitLyrics is
                // "false".
                selectionArgs.add("false");
            }
            // Example: offline true, prefetch mode off and no exclusion give "playlistGuid=? AND
            // library=? AND offline=? AND prefetchStatus=?" with arguments {guid, "true", "true",
            // the code-13 status}.
            final String[] selArgs = selectionArgs.toArray(new String[] {});

            return new VigoCursor(API_URI, projection, where.toString(), selArgs, sortOrder);
        } catch (VigoException e) {
            // A VigoException raised while opening the cursor is rethrown as the unchecked
            // SodaRuntimeException.
            throw new SodaRuntimeException(e);
        }
    }

}
