/*
 * Serves recent search queries as suggestions. The constructor registers the class's full name as
 * authority in queries-only mode. query reads the saved rows from the base provider. On Honeycomb
 * and later it copies each text into a new five-column cursor with a history icon; older releases
 * get the base cursor unchanged.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    
    public SearchSuggestionProvider() {
        super();

        // setupSuggestions needs this to match the authority the provider is declared under.
        String authority = SearchSuggestionProvider.class.getName();

        setupSuggestions(authority,
                DATABASE_MODE_QUERIES);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        String columnNames[] = { BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_ICON_1,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_FLAGS,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA };

        Cursor origin = super.query(uri, projection, selection, selectionArgs,
                sortOrder);

        Cursor finalCursor = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 15 is only the starting row capacity, and the cursor grows past it. _id counts from
            // 0 in row order, the text fills both the text and intent data columns, and flags is
            // set to 1.
            MatrixCursor cursor = new MatrixCursor(columnNames, 15);
            if (origin != null && origin.getCount() != 0) {
                int rowNum = 0;
                for (origin.moveToFirst(); !origin.isAfterLast(); origin
                        .moveToNext()) {
                    String value = origin.getString(origin
                            .getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
                    Object values[] = new Object[] {
                            Integer.valueOf(rowNum++),
                            Integer.valueOf(android.R.drawable.ic_menu_recent_history),
                            value, Integer.valueOf(1), value};
                    cursor.addRow(values);
                }
            }
            // The base cursor is closed once copied, including when it was empty.
            if (origin != null) {
                origin.close();
            }
            finalCursor = cursor;
        } else {
            finalCursor = origin;
        }

        return finalCursor;
    }

}
