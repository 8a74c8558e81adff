/*
 * Serializable base for the browser's list entries, holding a name, guid, image guid, extra text
 * and position. Adapters build an entry with a placeholder name and then call the read methods.
 * Each read method copies a named column from the cursor's current row and overwrites whatever a
 * setter stored.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.util.CursorUtils;

import java.io.Serializable;

public class MediaItem implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String name = null;
    protected String imageGuid = null;
    protected String guid = null;
    protected String extra = null;
    /**
     * -1 marks an entry whose position was never set by setPosition.
     */
    protected int position = -1;

    public MediaItem(String name_) {
        this.name = name_;
    }

    public String getName() {
        return name;
    }

    public void setPosition(int p) {
        position = p;
    }

    public void setName(String n) {
        name = n;
    }

    /**
     * Replaces the constructor name; the adapters here pass an empty name and rely on this call.
     */
    public void readName(String columnTEXT, Cursor adapter) {
        name = CursorUtils.getStringColumn(columnTEXT, adapter);
    }

    public String getImageGuid() {
        return imageGuid;
    }

    public void setImageGuid(String g) {
        imageGuid = g;
    }

    public void readImageGuid(String columnTEXT, Cursor adapter) {
        imageGuid = CursorUtils.getStringColumn(columnTEXT, adapter);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String g) {
        guid = g;
    }

    public void readGuid(String columnTEXT, Cursor adapter) {
        guid = CursorUtils.getStringColumn(columnTEXT, adapter);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String s) {
        extra = s;
    }

    public int getPosition() {
        return position;
    }
}
