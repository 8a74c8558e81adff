/*
 * Turns a library cursor of playlist rows into PlaylistItem objects in the inherited item array.
 * Each row gives a name, guid, image, modification time, track count, duration and prefetch
 * status. parseCursor takes the offset and total from the first row, fills keys from 0 and closes
 * the cursor. countItems then stores the result in the cache manager.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.app.Application;
import android.database.Cursor;
import android.util.SparseArray;

import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.CursorUtils;
import com.draratro.snei.mu.phone.fw.prefetch.BaseLibraryAdapter;

public class PlaylistAdapter extends BaseLibraryAdapter {

    /**
     * Constructor for PlaylistAdapter <br>
     * 
     */
    public PlaylistAdapter(Application application, BrowseType libraryType) {
        super(application, libraryType);
    }

    /**
     * Parses the cursor into the item list.
     */
    @Override
    public SparseArray parseCursor(Cursor cursor){
        if (hasFirstRow(cursor)) {
            offset = CursorUtils.getIntColumn(I_QueryList.OFFSET.toString(), cursor);
            setTotal(CursorUtils.getIntColumn("count", cursor));
            setStartIndex(0);
            addPlaylistItems(cursor);
            closeCursor(cursor);
        }
        return items;
    }
    
    @Override
    public int countItems(SparseArray dummy) {
    	// Ignores its argument and always returns 0.
    	cacheManager.putCache(libraryType, 
        		AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY,
        		items, getTotal());
    	return 0;
    }

    private void addPlaylistItems(final Cursor adapter) {
        int key = getStartIndex();
        
        // Reads a row before calling moveToNext, so the cursor must already be on a row;
        // parseCursor checks this with hasFirstRow first. The loop ends after the last row,
        // leaving the cursor past the end.
        while (true) {
            PlaylistItem p = new PlaylistItem("");

            p.readName("playlistName", adapter);
            p.readGuid("playlistGuid", adapter);
            p.readImageGuid("imageGuid", adapter);
            p.readLastModified("lastModifiedDate", adapter);
            p.readTrackCount("trackCount", adapter);
            p.readDuration("duration", adapter);
            p.readPrefetchStatus("prefetchStatus", adapter);

            putItem(key++, p);
            
            if (!adapter.moveToNext()) {
                break;
            }
        }
    }

}
