/*
 * Builds the cursor that lists artists whose library column is "true", for the ProcessBaseVigo
 * flow. The caller supplies the projection and sort order, and any selection it passes is not
 * applied. A VigoException raised while opening the cursor reaches the caller as an unchecked
 * SodaRuntimeException.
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
 * Database query and etc, for Vigo searchLibraryArtists
 */
public class ProcessVigoSearchLibraryArtists extends ProcessBaseVigo {
    
    protected static final String TAGM = LogEx.modules.CURSOR.name();
    protected static final String TAGC = ProcessVigoSearchLibraryArtists.class.getSimpleName();
    
    protected static final Uri API_URI = Uri.parse("content://com.draratro.snei.mu.middleware.vigo.provider/artists");
    
    public ProcessVigoSearchLibraryArtists(VigoCursorWrapper wrapper,
            ContentProviderParam param) {
        super(wrapper, param);
    }

    @Override
    protected VigoCursor createVigoCursor(ContentProviderParam param) {
        final String[] projection = param.projection;
        final String selection = "library=?";
        final String[] selectionArgs = {"true"};
        // The sort order goes to VigoCursor unchanged, null included. No default order is
        // substituted, unlike the playlists query.
        final String sortOrder = param.sortOrder;
        try {
            return new VigoCursor(API_URI, projection, selection, selectionArgs, sortOrder);
        } catch (VigoException e) {
            throw new SodaRuntimeException(e);
        }
    }
}
