/*
 * Part of the libvigo stand-in (see ShadowVigoOperations): the native cursor behind
 * vigo.jni.VigoCursorInterface, over the rows VigoRows gives for its query.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import android.database.ContentObserver;
import android.net.Uri;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Arrays;
import java.util.List;

/**
 * Rows are loaded lazily: the first call that needs them queries VigoRows with the real cursor's
 * uri, projection, selection, arguments and sort order, syncing library playlists first when the
 * table is playlists, and the rows stay cached until close or requery. Column lookups read only
 * the projection. Values are strings, and getInt and getLong read null as 0. The position starts
 * at -1, where reads throw.
 */
@Implements(value = VigoCursorInterface.class, isInAndroidSdk = false)
public class ShadowVigoCursorInterface {

    @RealObject
    private VigoCursorInterface real;

    private List<String[]> rows;
    private int position = -1;

    private List<String[]> rows() {
        if (rows == null) {
            if (VigoRows.tableOf(Uri.parse(real.getUri())).equals("playlists")) {
                ShadowVigoOperations.syncLibraryPlaylists();
            }
            rows = VigoRows.query(Uri.parse(real.getUri()), real.getProjection(), real.getSelection(),
                    real.getSelectionArgs(), real.getSortOrder());
        }
        return rows;
    }

    @Implementation
    protected int getColumnCount() {
        return real.getProjection().length;
    }

    @Implementation
    protected int getCount() {
        return rows().size();
    }

    @Implementation
    protected int getPosition() {
        return position;
    }

    @Implementation
    protected void close() {
        rows = null;
    }

    @Implementation
    protected int getColumnIndex(String s) {
        return Arrays.asList(real.getProjection()).indexOf(s);
    }

    @Implementation
    protected int getColumnIndexOrThrow(String s) {
        int i = getColumnIndex(s);
        if (i < 0) {
            throw new IllegalArgumentException("no column " + s);
        }
        return i;
    }

    @Implementation
    protected String[] getColumnNames() {
        return real.getProjection();
    }

    @Implementation
    protected String getColumnName(int i) {
        return real.getProjection()[i];
    }

    @Implementation
    protected String getString(int i) {
        return rows().get(position)[i];
    }

    @Implementation
    protected int getInt(int i) {
        String v = getString(i);
        return v == null ? 0 : Integer.parseInt(v);
    }

    @Implementation
    protected long getLong(int i) {
        String v = getString(i);
        return v == null ? 0 : Long.parseLong(v);
    }

    @Implementation
    protected boolean isNull(int i) {
        return getString(i) == null;
    }

    @Implementation
    protected boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Implementation
    protected boolean isEmpty() {
        return rows().isEmpty();
    }

    @Implementation
    protected boolean isFirst() {
        return position == 0 && !rows().isEmpty();
    }

    @Implementation
    protected boolean isLast() {
        return !rows().isEmpty() && position == rows().size() - 1;
    }

    @Implementation
    protected boolean requery() {
        rows = null;
        position = -1;
        return true;
    }

    @Implementation
    protected boolean move(int offset) {
        return moveToPosition(position + offset);
    }

    @Implementation
    protected boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Implementation
    protected boolean moveToLast() {
        return moveToPosition(rows().size() - 1);
    }

    /** Past the end the cursor stands after the last row; before the start, on the first. */
    @Implementation
    protected boolean moveToPosition(int i) {
        int count = rows().size();
        if (i >= 0 && i < count) {
            position = i;
            return true;
        }
        position = i < 0 ? 0 : count;
        return false;
    }

    @Implementation
    protected void registerContentObserver(ContentObserver contentObserver) {
    }
}
