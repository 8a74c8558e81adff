/*
 * Loads category rows from a cursor into the base cache and looks up a category guid by its kind.
 * bindCursor replaces the cache with one KindItem per cursor row at positions 0, 1, 2 and so on,
 * and records the channel-category ordinal as the response code; getGuidByKind then scans those
 * rows.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.KindItem;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * adapter to provide views of top level categories for the library. Implements controller functions and maintains
 * current state.
 */
public class ChannelCategoryAdapter extends AdapterBrowserBase {

    public ChannelCategoryAdapter(Application app, ResultListener uiUpdater) {
        super(app, uiUpdater);
    }

    public String getGuidByKind(String kind) {
        String categoryGuid = null;

        // Scans up to getCount(), which includes extra rows; every non-null entry must be a
        // KindItem for the cast to succeed. Returns the first match's guid, or null.
        int itemCount = getCount();
        for (int j = 0; j < itemCount; j++) {
            KindItem item = (KindItem) getItem(j);
            if (item != null && item.getKind().equals(kind)) {
                categoryGuid = item.getGuid();
                BrowserLog.logMessage("Catgory Kind = " + kind);
                BrowserLog.logMessage("Catgory Guid = " + categoryGuid);
                break;
            }
        }
        return categoryGuid;
    }

    @Override
    protected void bindCursor(Cursor cursor) {
        // Clearing first drops any header or shuffle row, so positions start at 0 with the first
        // category.
        itemCache.clear();
        if (hasFirstRow(cursor)) {
            int index = 0;
            do {
                KindItem item = new KindItem("");
                item.readName("categoryName", cursor);
                item.readGuid("categoryGuid", cursor);
                item.readKind("categoryKind", cursor);
                // putObject leaves these items out of recentItems, so they are never trimmed.
                putObject(index++, item);
            } while (cursor.moveToNext());
        }
        setResponseCode(BrowseType.CHANNEL_CATEGORY.ordinal());
    }
}
