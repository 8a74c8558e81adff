package com.draratro.snei.mu.phone.fw.prefetch;

import android.app.Application;
import android.database.Cursor;
import android.util.SparseArray;

import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

/**
 * Base adapter that parses library query results into a cached sparse array
 * of items.
 */
public abstract class BaseLibraryAdapter {

    /** Application. */
    protected Application application = null;

    /** Browse Type. */
    protected BrowseType libraryType = null;

    /** Offset. */
    protected int offset = 0;

    /** Cache Manager. */
    protected ContentCache cacheManager = null;

    /** Start index */
    private int startIndex = 0;

    /** Total Items. */
    private int total = 0;

    /** Sparse array that holds all items. */
    protected SparseArray items = null;

    /**
     * Create the adapter.
     * 
     * @param app
     *            Application object of Application this adapter belongs to
     * @param type
     *            Browse type
     */
    public BaseLibraryAdapter(Application app, BrowseType type) {

        // Both fields must be set before initCache, which does nothing while either is null.
        application = app;
        libraryType = type;
        initCache(false);
    }

    /**
     * Initialize a cache.
     * 
     * @param reset
     *            If true, the cached items are cleared.
     */
    private void initCache(boolean reset) {

        // Without an application and a type, no cache is looked up and items stays null, so
        // putItem cannot be used.
        if ((application != null) && (libraryType != null)) {
            cacheManager = ContentCache.getInstance(application);

            // Reuses the array the shared cache holds for this type in the My Library category, if
            // there is one.
            items = cacheManager.getCachedData(libraryType, AdapterCategory.ADAPTER_CATEGORY_MY_LIBRARY);

            // Reset only clears an existing array. A missing array is created empty below either
            // way.
            if ((items != null) && (reset) ) {
                items.clear();
            }

            if (items == null) {
                // 101 is only the starting capacity; the SparseArray grows as items are put.
                items = new SparseArray(101);
            }
        }
    }

    protected int getStartIndex() {
        return 0 + startIndex;
    }

    /**
     * Parse a result cursor to an array of MediaItem.
     * 
     * @param data
     *            Data to be parsed.
     * 
     * @return Items
     * 
     */
    public abstract SparseArray parseCursor(Cursor data);

    public abstract int countItems(SparseArray items);

    /**
     * Store the MediaItem.
     * 
     * @param index
     *            Position in the list
     * @param item
     *            Parsed Item
     */
    protected void putItem(int index, MediaItem item) {
        // The item records its own list position, which is also its key in items.
        item.setPosition(index);
        items.put(index, item);
    }

    /**
     * Get total item count.
     * 
     * @return Item count.
     */
    public int getTotal() {

        return total;

    }

    protected void setStartIndex(int start){
        startIndex = start;
    }

    /**
     * Move the cursor to the first row.
     * 
     * @param cursor
     *            Cursor
     * 
     * @return True if the cursor moved successfully. False, otherwise
     */
    protected boolean hasFirstRow(Cursor cursor) {
        // False for a null cursor or an empty result.
        return cursor != null && cursor.moveToFirst();
    }

    /**
     * Set total item count
     * 
     * @param items
     *            Item count.
     */
    public void setTotal(int items) {

        total = items;

    }

    /**
     * Closes a cursor.
     * 
     * @param cursor
     *            Cursor
     */
    protected void closeCursor(Cursor cursor) {

        if (cursor != null) {
            cursor.close();

        }

    }

    /**
     * Get a string from a resource ID.
     * 
     * @param id
     *            Resource ID.
     * 
     * @return String.
     */
    protected String getResourceString(int id) {

        // Needs a non-null application.
        return application.getApplicationContext().getString(id);

    }

}
