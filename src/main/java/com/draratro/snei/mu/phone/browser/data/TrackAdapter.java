/*
 * Turns a library cursor of track rows into TrackItem objects and puts a shuffle-all label in
 * front of them. parseCursor reads the offset and total from the first row, stores tracks from key
 * 1 and closes the cursor. countItems caches the items, then writes the label at key 0 and sets
 * the cached entry's offset to 0.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.app.Application;
import android.database.Cursor;
import android.util.SparseArray;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.CursorUtils;
import com.draratro.snei.mu.phone.fw.appbase.CacheEntry;
import com.draratro.snei.mu.phone.fw.prefetch.BaseLibraryAdapter;

public class TrackAdapter extends BaseLibraryAdapter {

    /**
     * Constructor for TrackAdapter <br>
     * 
     */
    public TrackAdapter(Application application, BrowseType libraryType) {
        super(application, libraryType);
    }

    /**
     * Parses the cursor into the item list.
     */
    @Override
    public SparseArray parseCursor(Cursor cursor) {
        if (hasFirstRow(cursor)) {
            offset = CursorUtils.getIntColumn(I_QueryList.OFFSET.toString(), cursor);
            setTotal(CursorUtils.getIntColumn("count", cursor));
            // Keeps key 0 free for the shuffle-all string that countItems inserts, so three rows
            // land at keys 1, 2 and 3.
            setStartIndex(1);
            addTrackItems(cursor);
            closeCursor(cursor);
        }
        return items;
    }
    
    @Override
    public int countItems(SparseArray data) {
    	cacheManager.putCache(libraryType, 
        		AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY,
        		items, getTotal());
    	// Always returns 0 and ignores its argument; the label is written only after the cache has
    	// been given the items.
    	insertShuffleAllItem(0);
    	return 0;
    }

    /**
     * Add track items
     * 
     */
    private void addTrackItems(final Cursor adapter) {
        int key = getStartIndex();

        // rowIndex counts from the cursor's offset while the key counts from 1. With offset 40,
        // the rows get rowIndex 40, 41 and 42 at keys 1, 2 and 3.
        int rowIndex = offset;
        while (true) {
            TrackItem t = new TrackItem("");

            t.setRowIndex(rowIndex++);
    
            t.readName("trackName", adapter);
            t.readGuid("trackGuid", adapter);
            t.readReleaseName("releaseName", adapter);
            t.readReleaseGuid("releaseGuid", adapter);
            t.readArtistName("artistName", adapter);
            t.readArtistGuid("artistGuid", adapter);
            t.readArtistGuid("artistGuid", adapter);
            t.readImageGuid("imageGuid", adapter);
            t.readCount("count", adapter);
            t.readDurationText("durationInSeconds", adapter);

            putItem(key++, t);
            
            if (!adapter.moveToNext()) {
                break;
            }
        }
    }

    /**
     * Helper method to attach shuffle all item <br>
     * 
     * @param position
     */
    protected void insertShuffleAllItem(int position) {
        String resourceString = getResourceString(R.string.LST_ITEM_SHUFALL_TXT);

        items.put(position, resourceString);
        // Without a cache manager, or without a cached entry for this type, only the label is
        // inserted.
        if (cacheManager != null){
        	CacheEntry entry = cacheManager.getCacheEntry(libraryType,
            		AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY);
            if (entry != null){
            	entry.offset = position;
            }
        }
    }
    
}
