package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

/**
 * Adapter class to bind one plain text into list view.
 */
public class TextListAdapter extends AdapterBrowserBase {

    /*used to store one plain text*/
    private String text = "";

    /**
     * No result listener is given.
     */
    public TextListAdapter(Application app) {
        super(app, null);
    }

    /**
     * read the value from cursor
     * 
     * @param name column name
     * @param cursor cursor to read from
     * @return the column value, or an empty string if the column is missing
     */
    protected String readColumn(String name, Cursor cursor) {
        String s = "";
        int index = cursor.getColumnIndex(name);
        // getColumnIndex returns -1 when the column is missing.
        if (index > -1) {
            s = cursor.getString(index);
        }
        return s;
    }
    
    /**
     * Reads the text column from the first row of the cursor.
     */
    @Override 
    protected void bindCursor(Cursor cursor) {
        // Cleared first so that an empty cursor leaves an empty text and isCacheFull() returns
        // false.
        text = "";
        if (hasFirstRow(cursor)) {
            text = readColumn("text", cursor);
        }
    }
    
    /**
     * return the text that used on view.
     * 
     * @return the text that used on view.
     */
    public String resetListCount() {
        return text;
    }
    
    /**
     * Returns whether a non-empty text has been read.
     */
    public boolean isCacheFull() {
        // The null check covers Cursor.getString returning null for an SQL NULL value.
        return (text != null && text.length() > 0);
    }
}
