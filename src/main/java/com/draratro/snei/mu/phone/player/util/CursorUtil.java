package com.draratro.snei.mu.phone.player.util;

import android.database.Cursor;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;

/*
 * Utilities for cursor.
 */
public class CursorUtil {

    /**
     * Get a String type data from cursor.
     * @param colName Column name.
     * @param cursor Target cursor for searching.
     * @return The data.
     */
    public static String getStringColumn(final String colName, final Cursor cursor) {
        // Returns "" when the cursor is null or empty, the column is missing, or a
        // SodaRuntimeException occurs. The value is read from the row the cursor is already on.
        String result = "";
        if (cursor != null) {
            try {
                final int index = cursor.getColumnIndex(colName);
                if (index > -1 && index < cursor.getColumnCount() && cursor.getCount() > 0) {
                    result = cursor.getString(index);
                }
            } catch (final SodaRuntimeException ex) {
                // DO nothing.
            }
        }
        return result;
    }

    /**
     * Get a Int type data from cursor.
     * @param colName Column name.
     * @param cursor Target cursor for searching.
     * @return The data.
     */
    public static int getIntColumn(final String colName, final Cursor cursor) {
        // Returns 0 for a null name or cursor, an empty cursor or a missing column, which cannot
        // be told apart from a stored 0.
        int ret = 0;
        if (colName != null) {
            if (cursor == null || cursor.getCount() == 0) {
                return ret;
            }
            final int idx = cursor.getColumnIndex(colName);
            if (idx > -1) {
                ret = cursor.getInt(idx);
            }
        }
        return ret;
    }
}
