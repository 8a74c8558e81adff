/*
 * Turns a library cursor of artist rows into ArtistItem objects stored in the inherited item
 * array. parseCursor reads the offset and total count from the first row, walks the rows from key
 * 0 and closes the cursor. countItems then hands the items and total to the cache manager.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.app.Application;
import android.database.Cursor;
import android.util.SparseArray;

import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.CursorUtils;
import com.draratro.snei.mu.phone.fw.prefetch.BaseLibraryAdapter;

public class ArtistAdapter extends BaseLibraryAdapter {

    /**
     * Constructor for ArtistAdapter <br>
     * 
     */
    public ArtistAdapter(Application application, BrowseType libraryType) {
        super(application, libraryType);
    }

    /**
     * Parses the cursor into the item list.
     */
    @Override
    public SparseArray parseCursor(Cursor cursor) {
        // When hasFirstRow rejects the cursor, nothing is read, closed or reset, and the existing
        // items are returned as they are.
        if (hasFirstRow(cursor)) {
            offset = CursorUtils.getIntColumn(I_QueryList.OFFSET.toString(), cursor);
            setTotal(CursorUtils.getIntColumn("count", cursor));
            setStartIndex(0);
            addArtistItems(cursor);
            closeCursor(cursor);
        }
        return items;
    }
    
    @Override
    public int countItems(SparseArray dummy) {
    	// Ignores its argument and always returns 0; its only effect is storing the items under
    	// the my-library category.
    	cacheManager.putCache(libraryType, 
        		AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY,
        		items, getTotal());
    	return 0;
    }

    private void addArtistItems(final Cursor adapter) {
        int key = getStartIndex();
        boolean hasRows = true;
        // Reads the current row before advancing, so the cursor must already sit on a row, which
        // parseCursor ensures with hasFirstRow. Three rows give keys 0, 1 and 2.
        while(true){
            ArtistItem a = new ArtistItem("");

            a.readName("artistName", adapter);
            a.readGuid("artistGuid", adapter);
            a.readImageGuid("imageGuid", adapter);
            a.readBiographyStoryGuid("biographyStoryGuid", adapter);
            a.readReleaseCount("releaseCount", adapter);

            putItem(key++, a);

            hasRows = adapter.moveToNext();
            if (!hasRows) {
                break;
            }
        }
    }
}
