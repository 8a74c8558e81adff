/*
 * Media entry with a label copied from a cursor column and a count that starts at 0 and changes
 * only through setCount.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.util.CursorUtils;

public class ValueItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    protected String label = null;
    protected int count = 0;

    public ValueItem(String name) {
        super(name);
    }

    public void setCount(int n) {
        count = n;
    }

    public void readLabel(String columnTEXT, Cursor adapter) {
        label = CursorUtils.getStringColumn(columnTEXT, adapter);
    }

    public String getLabel() {
        return label;
    }
}
