/*
 * Reads a channel GUID and its asset GUID from a cursor into one reused CategoryFlagItem, storing
 * the asset GUID as the image GUID, and returns that item from resetListCount.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class ExternalChannelImageAdapter extends AdapterBrowserBase {

    CategoryFlagItem channelItem = new CategoryFlagItem("");

    public ExternalChannelImageAdapter(final Application application, final ResultListener listener) {
        super(application, listener);
    }

    @Override
    protected void bindCursor(final Cursor cursor) {
        Log.e("EXTERNAL", "cursor = "+cursor);
        // The cursor is read at its current position and not moved.
        if (cursor != null) {
            channelItem.readGuid("channelGuid", cursor);
            channelItem.readImageGuid("assetGuid", cursor);
        }
        // Unlike ExternalChannelAdapter, the CHANNEL_IMAGE code is set even when the cursor is
        // null, and the item then keeps its earlier values.
        setResponseCode(BrowseType.CHANNEL_IMAGE.ordinal());
    }

    public CategoryFlagItem resetListCount() {
        return channelItem;
    }
}
