/*
 * Media entry with a kind string that reads "Kind" until readKind copies the named column of the
 * cursor's current row.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.util.CursorUtils;

public class KindItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    private String kind = "Kind";

    /**
     * Constructor for KindItem <br>
     * 
     */
    public KindItem(String name_) {
        super(name_);
    }

    public void readKind(String columnTEXT, Cursor adapter) {
        kind = CursorUtils.getStringColumn(columnTEXT, adapter);
    }

    public String getKind() {
        return kind;
    }

}
