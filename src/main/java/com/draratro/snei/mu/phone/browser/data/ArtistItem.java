/*
 * Artist entry that adds a biography story guid and a release count to the common media fields,
 * each copied from a named column of the cursor's current row.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.util.CursorUtils;

public class ArtistItem extends MediaItem {
    private static final long serialVersionUID = 1L;
    protected String biographyStoryGuid = null;
    /**
     * Stays 0 until readReleaseCount is called.
     */
    protected int releaseCount = 0;
   
    public ArtistItem(String name) {
        super(name);
    }

    public void readBiographyStoryGuid(String columnTEXT, Cursor adapter) {
        biographyStoryGuid = CursorUtils.getStringColumn(columnTEXT, adapter);
    }

    public void readReleaseCount(String columnTEXT, Cursor adapter) {
        releaseCount = CursorUtils.getIntColumn(columnTEXT, adapter);
    }

    public String getBiographyStoryGuid() {
        return biographyStoryGuid;
    }

    public int getReleaseCount() {
        return releaseCount;
    }

}
