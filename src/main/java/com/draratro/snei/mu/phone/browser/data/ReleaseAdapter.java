/*
 * Turns a library cursor of release rows into ReleaseItem objects in the inherited item array,
 * each marked selected. parseCursor takes the offset and total count from the first row, numbers
 * items from key 0 and closes the cursor. countItems then puts the items and total into the cache
 * manager under the my-library category.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.app.Application;
import android.database.Cursor;
import android.util.SparseArray;

import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.CursorUtils;
import com.draratro.snei.mu.phone.fw.prefetch.BaseLibraryAdapter;

public class ReleaseAdapter extends BaseLibraryAdapter {

    /**
     * Constructor for ReleaseAdapter <br>
     * 
     */
    public ReleaseAdapter(Application application, BrowseType libraryType) {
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
            addReleaseItems(cursor);
            closeCursor(cursor);
        }
        return items;
    }
    
    
    @Override
    public int countItems(SparseArray dummy) {
    	// Stores the cache entry and always returns 0, ignoring the argument.
    	cacheManager.putCache(libraryType, 
        		AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY,
        		items, getTotal());
    	return 0;
    }    

    private void addReleaseItems(final Cursor adapter) {
        int key = getStartIndex();
        boolean hasRows = true;
        // The row is read before moveToNext, so the cursor must start on a valid row; parseCursor
        // calls this only after hasFirstRow.
        while (true){
            
            ReleaseItem r = new ReleaseItem("");

            r.readName("releaseName", adapter);
            r.readArtistName("artistName", adapter);
            r.readArtistGuid("artistGuid", adapter);
            r.readGuid("releaseGuid", adapter);
            r.readImageGuid("imageGuid", adapter);
            r.readTrackCount("trackCount", adapter);
            // Overrides the constructor's false, so every parsed release starts selected.
            r.setSelected(true);
            
            putItem(key++, r);

            hasRows = adapter.moveToNext();
            if (!hasRows) {
                break;
            }
        }
    }
}
