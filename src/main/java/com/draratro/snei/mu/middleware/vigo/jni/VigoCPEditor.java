/*
 * Sends inserts to native code as a URI string plus values; update is not available and always
 * throws.
 */
package com.draratro.snei.mu.middleware.vigo.jni;

import android.content.ContentValues;
import android.net.Uri;

import com.draratro.snei.mu.middleware.vigo.exception.VigoNotImplementedException;
import com.draratro.snei.mu.middleware.vigo.util.ErrorCodes;

public class VigoCPEditor
{

    private static native void insert(String uri, ContentValues values);

    /**
     * Returns the same Uri it was given, not one naming a new row; uri must not be null, since
     * toString is called on it.
     */
    public static Uri insert(Uri uri, ContentValues values)
    {
        insert(uri.toString(), values);
        return uri;
    }

    public static int update(Uri uri, ContentValues values, String where, String[] selectionArgs)
            throws VigoNotImplementedException
    {
        throw new VigoNotImplementedException(ErrorCodes.UWLOP_ERROR_NOT_IMPLEMENTED, "Update is not implemented");
    }

}
