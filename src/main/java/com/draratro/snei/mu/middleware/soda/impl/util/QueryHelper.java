/*
 * Runs a ContentResolver query and collects one column's string values from every row into a list.
 * The cursor is registered with a WaitableContentObserver and waitOnChange is called on it before
 * any row is read.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for ContentProvider
 */
public class QueryHelper {

    /** Access to debug log */
    private static final String TAGM = LogEx.modules.UTIL.name();
    /** Access to debug log */
    private static final String TAGC = QueryHelper.class.getSimpleName();

    @SuppressWarnings("rawtypes")
    public static List doQuery(Context context, Uri uri,
            String[] projection, String selection,
            String[] selectionArgs, String column) {
        final List result;
        // The observer is built with a null argument; it is registered on the cursor only when the
        // query returns one.
        WaitableContentObserver obs = new WaitableContentObserver(null);
        Cursor cursor = context.getContentResolver().query(
                uri, projection, selection,
                selectionArgs, null);
        if (cursor != null) {
            cursor.registerContentObserver(obs);
            obs.waitOnChange();
            List list = new ArrayList<String>();
            // The column is looked up by name once, and the same index is used for every row.
            int nidx = cursor.getColumnIndex(column);
            // A query with no rows returns null instead of an empty list, the same as when the
            // resolver returns no cursor.
            if (cursor.moveToFirst()) {
                do {
                    String object = cursor.getString(nidx);
                    list.add(object);
                } while (cursor.moveToNext());

                cursor.close();
                result = list;
            } else {
                cursor.close();
                result = null;
            }
        } else {
            result = null;
        }

        return result;
    }
}
