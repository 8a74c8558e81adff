/*
 * Fills the item list with channel names and GUIDs only, one CategoryFlagItem per cursor row,
 * without image GUIDs or descriptions.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class ChannelNameAdapter extends AdapterBrowserBase {
       
    public ChannelNameAdapter(final Application application, final ResultListener listener) {
        super(application, listener);
    }

    @Override
    protected synchronized void bindCursor(final Cursor cursor) {

        if (hasFirstRow(cursor)) {
            int j = 0;
            do {
                CategoryFlagItem categoryFlagItem = new CategoryFlagItem("");
                categoryFlagItem.readName("channelName", cursor);
                categoryFlagItem.readGuid("channelGuid", cursor);
                putObject(j++, categoryFlagItem);
            } while (cursor.moveToNext());
        }
    }
}
