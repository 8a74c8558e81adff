package com.draratro.snei.mu.phone.browser.util;

import android.database.Cursor;

/**
 * Helper methods for retrieving a column value from a cursor.
 */
public class CursorUtils {
    
    /**
     * Value of a column.
     * @param column The name of the column to be retrieved.
     * @param cursor The cursor containing the column.
     * @return A string value retrieved from a column. If column
     * with specified name is not found, returns an empty string.
     */
    public static String getStringColumn(String column, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an unknown column name.
        if (columnIndex > -1) {
            // Reads the current row, so the cursor must already be on a valid row.
            return cursor.getString(columnIndex);
        }
        return "";
    }
    
    /**
     * Value of a column.
     * @param column The name of the column to be retrieved.
     * @param cursor The cursor containing the column.
     * @return An integer value retrieved from a column. If column
     * with specified name is not found, returns 0.
     */
    public static int getIntColumn(String column, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex > -1) {
            // The cursor must be on a valid row. An unknown column yields 0, not an exception.
            return cursor.getInt(columnIndex);
        }
        return 0;
    }
}
