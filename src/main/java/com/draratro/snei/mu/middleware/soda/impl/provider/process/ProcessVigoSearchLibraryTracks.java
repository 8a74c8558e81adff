/*
 * Queries the library tracks content URI in two ways. createVigoCursor builds a filtered cursor
 * for the ProcessBaseVigo flow, and the static getAllTrackGuids collects the trackGuid of every
 * matching library track into a list. Both start from library = "true" and add an offline filter
 * when asked. Only the cursor path also applies the explicit-lyrics flag and always limits the
 * prefetch status.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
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
 * Database query and etc, for Vigo searchLibraryTracks
 */
public class ProcessVigoSearchLibraryTracks extends ProcessBaseVigo {

    private static final String TAGM = LogEx.modules.CURSOR.name();
    private static final String TAGC = ProcessVigoSearchLibraryTracks.class.getSimpleName();

    private static final Uri API_URI = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/tracks");

    public ProcessVigoSearchLibraryTracks(VigoCursorWrapper wrapper, ContentProviderParam param) {
        super(wrapper, param);
    }

    /**
     * Single-column projection for getAllTrackGuids, which reads the value back by this column
     * name.
     */
    private final static String[] PROJECTION_TRACK = new String[] { "trackGuid" };

    /**
     * offline must not be null, because the if unboxes it. True limits the list to offline tracks,
     * and false returns every library track. The list is empty when nothing matches, the cursor is
     * closed in finally, and a VigoException is rethrown as SodaRuntimeException.
     */
    public static List<String> getAllTrackGuids(Boolean offline) {
        List<String> trackGuids = new ArrayList<String>();
        VigoCursor cursor = null;
        try {
            StringBuffer where = new StringBuffer("library=?");
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add("true");
            if (offline) {
                where.append(" AND ").append("offline").append("=?");
                selectionArgs.add(offline.toString());
            }
            final String[] selArgs = selectionArgs.toArray(new String[] {});

            cursor = new VigoCursor(API_URI, PROJECTION_TRACK, where.toString(), selArgs, null);
            // moveToFirst is false on an empty cursor, so the do-while reads the first row only
            // after a row is known to exist.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    String trackGuid = cursor.getString(cursor.getColumnIndex(PROJECTION_TRACK[0]));
                    trackGuids.add(trackGuid);
                } while (cursor.moveToNext());
            }
        } catch (VigoException e) {
            throw new SodaRuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return trackGuids;
    }

    @Override
    protected VigoCursor createVigoCursor(ContentProviderParam param) {
        try {
            Map<String, String> val = SQLClauseUtilities.parseWhereClause(param.selection);
            // FIXME duplicated code
            Boolean offline = Boolean.valueOf(val.get(QueryHelper.QueryParam.offline.name()));
            Boolean excludeExplicitLyrics = Boolean.valueOf(val.get(QueryHelper.QueryParam.excludeExplicitLyrics.name()));

            StringBuffer where = new StringBuffer("library=?");
            final String[] projection = param.projection;
            final String sortOrder = param.sortOrder;
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add("true");
            if (offline) {
                where.append(" AND ").append("offline").append("=?");
                selectionArgs.add(offline.toString());
            }
            if (excludeExplicitLyrics) {
                where.append(" AND ").append("explicitLyrics").append("=?");
                selectionArgs.add("false");
            }
            where.append(" AND ").append("prefetchStatus").append("=?");
            // Unlike the playlist-tracks query, this filter does not depend on PrefetchManager's
            // mode. Every query is limited to the PrefetchStatus string for code 13.
            selectionArgs.add(PrefetchStatus.toString(13));

            // Example: offline false and excludeExplicitLyrics true give "library=? AND
            // explicitLyrics=? AND prefetchStatus=?" with arguments {"true", "false", the code-13
            // status}.
            final String[] selArgs = selectionArgs.toArray(new String[] {});
            return new VigoCursor(API_URI, projection, where.toString(), selArgs, sortOrder);
        } catch (VigoException e) {
            // A VigoException raised while opening the cursor is rethrown as the unchecked
            // SodaRuntimeException.
            throw new SodaRuntimeException(e);
        }
    }

}
