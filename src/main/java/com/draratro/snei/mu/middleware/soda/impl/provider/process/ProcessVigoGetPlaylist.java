/*
 * Looks up one playlist by its GUID in the playlists content URI, limited to rows whose library
 * column is "true". createVigoCursor builds the cursor for the ProcessBaseVigo flow from the
 * caller's projection and sort order. The static query helper opens its own cursor, copies the
 * first row into a string array and closes the cursor again.
 */
package com.draratro.snei.mu.middleware.soda.impl.provider.process;

import android.net.Uri;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.provider.ContentProviderParam;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoCursorWrapper;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoCursor;

/**
 * Database query and etc, for Vigo getPlaylist
 */
public class ProcessVigoGetPlaylist extends ProcessBaseVigo {

    private static final String TAGM = LogEx.modules.CURSOR.name();
    private static final String TAGC = ProcessVigoGetPlaylist.class.getSimpleName();

    private static final Uri API_URI = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/playlists");
    /**
     * The two placeholders are filled in order: first the playlist GUID, then "true" for library.
     */
    private static final String SELECTION = "playlistGuid=? AND library=?";

    private String playlistGuid;

    public ProcessVigoGetPlaylist(VigoCursorWrapper wrapper, ContentProviderParam param, String guid) {
        super(wrapper, param);
        playlistGuid = guid;
    }

    @Override
    protected VigoCursor createVigoCursor(ContentProviderParam param) {
        final String[] projection = param.projection;
        // The selection in param is not used. Only the stored GUID and the library flag filter the
        // rows.
        final String[] selectionArgs = {playlistGuid, "true"};
        final String sortOrder = param.sortOrder;
        try {
            return new VigoCursor(API_URI, projection, SELECTION, selectionArgs, sortOrder);
        } catch (VigoException e) {
            throw new SodaRuntimeException(e);
        }
    }

    /**
     * Returns null when no row matches, or else the first row's columns as strings in projection
     * order. Unlike createVigoCursor, it lets VigoException propagate. The cursor is closed in
     * finally on every path, and stays null if the constructor throws.
     */
    public static String[] query(String[] projection, String playlistGuid) throws VigoException {
        VigoCursor cursor = null;
        try {
            cursor = new VigoCursor(API_URI, projection, SELECTION, new String[]{playlistGuid, "true"}, null);
            String[] row = null;
            if (cursor.moveToFirst()) {
                // Get columns.
                row = new String[cursor.getColumnCount()];
                for (int i = 0; i < row.length; ++i) {
                    row[i] = cursor.getString(i);
                }
            }
            return row;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
