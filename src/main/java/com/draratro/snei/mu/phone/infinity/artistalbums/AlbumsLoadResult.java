/*
 * Carries one album query's cursor and its AlbumsLoadEvent outcome back from a loader inside an
 * OperationResult.
 */
package com.draratro.snei.mu.phone.infinity.artistalbums;

import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.data.MediaItem;

public class AlbumsLoadResult extends MediaItem {

    private static final long serialVersionUID = 1L;
    /**
     * A Cursor can't be serialized, so this field is skipped on serialization and comes back as
     * null.
     */
    public transient Cursor cursor = null;
    public String label = null;
    public AlbumsLoadEvent resultType = null;

    public AlbumsLoadResult(String id, Cursor cursor, AlbumsLoadEvent resultType) {
        super(id);
        this.cursor = cursor;
        this.resultType = resultType;
    }
}
