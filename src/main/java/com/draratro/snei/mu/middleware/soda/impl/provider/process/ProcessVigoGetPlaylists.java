/*
 * Builds the cursor that lists every playlist whose library column is "true", for the
 * ProcessBaseVigo flow, using the caller's projection and an optional sort order.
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
 * Database query and etc, for Vigo getPlaylists
 */
public class ProcessVigoGetPlaylists extends ProcessBaseVigo {

    protected static final String TAGM = LogEx.modules.CURSOR.name();
    protected static final String TAGC = ProcessVigoGetPlaylists.class.getSimpleName();

    protected static final Uri API_URI = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/playlists");

    public ProcessVigoGetPlaylists(VigoCursorWrapper wrapper, ContentProviderParam param) {
        super(wrapper, param);
    }

    @Override
    protected VigoCursor createVigoCursor(ContentProviderParam param) {
        final String[] projection = param.projection;
        final String selection = "library=?";
        // The caller's selection is not used. The only filter is library = "true".
        final String[] selectionArgs = {"true"};
        // with a null or empty 'order', use the default 'order' value
        final String sortOrder = param.sortOrder == null || param.sortOrder.length() <= 0 ? "createdDate ASC"
                : param.sortOrder;
        try {
            // Example: a sortOrder of null or "" queries with "createdDate ASC", while "name DESC"
            // is passed through unchanged.
            return new VigoCursor(API_URI, projection, selection, selectionArgs, sortOrder);
        } catch (VigoException e) {
            // A VigoException raised while opening the cursor reaches the caller as the unchecked
            // SodaRuntimeException.
            throw new SodaRuntimeException(e);
        }
    }
}
