/*
 * Holds a single channel read from a cursor: name, image GUID and description go into one
 * CategoryFlagItem, the response code is set to the CHANNEL_EXTERNAL ordinal, and resetListCount
 * hands that item back.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class ExternalChannelAdapter extends AdapterBrowserBase {

    /**
     * The one item this adapter fills; it is reused across binds rather than replaced.
     */
    CategoryFlagItem channelItem = new CategoryFlagItem("");

    public ExternalChannelAdapter(final Application application, final ResultListener listener) {
        super(application, listener);
    }

    @Override
    protected void bindCursor(final Cursor cursor) {
        // A null cursor leaves the item and the response code untouched; the cursor is not moved
        // here, so its current position is read.
        if (cursor != null) {
            Log.e("EXTERNAL", "cursor.getCount() = "+cursor.getCount());
            channelItem.readName("channelName", cursor);
            channelItem.readImageGuid("imageGuid", cursor);
            channelItem.readExtra("channelDescription", cursor);
            setResponseCode(BrowseType.CHANNEL_EXTERNAL.ordinal());
        }
    }

    /**
     * Returns the stored channel item; nothing is reset or cleared.
     */
    public CategoryFlagItem resetListCount() {
        return channelItem;
    }
}
