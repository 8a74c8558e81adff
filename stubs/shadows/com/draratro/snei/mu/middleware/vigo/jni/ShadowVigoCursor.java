/*
 * Part of the libvigo stand-in (see ShadowVigoOperations): the engine's query behind
 * vigo.jni.VigoCursor, answered from VigoRows.
 */
package com.draratro.snei.mu.middleware.vigo.jni;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VigoCursor.class, isInAndroidSdk = false)
public class ShadowVigoCursor {

    @Implementation
    protected static VigoCursor.VigoQueryResponse VigoQuery(String uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        VigoCursorInterface cursor = new VigoCursorInterface(uri, projection, selection, selectionArgs, sortOrder);
        return new VigoCursor.VigoQueryResponse(cursor, 0, null);
    }
}
