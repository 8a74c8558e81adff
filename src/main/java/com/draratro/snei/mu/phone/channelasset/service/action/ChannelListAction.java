/*
 * Fills a list of AssetRecords from the cursor of a ChannelQuery for one category. convertResult
 * returns that same list, so the result holds whatever rows readRow read before it is called.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.content.Context;
import android.database.Cursor;

import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal usage only: lists the channels of one category as asset records
 * (name, channel guid, image guid, last modified date).
 */
public class ChannelListAction extends CursorAction {

    /**
     * Held per instance, so a second readRow on the same action appends to the list and does not
     * replace it.
     */
    private final List channels = new ArrayList();

    public ChannelListAction(Context context, ChannelCallback callback,
            String categoryId) {

        super(context, callback);

        setActionParam(new ChannelQuery(categoryId));
    }

    @Override
    protected UpdateError readRow(Cursor cursor) {

        // A null or empty cursor adds nothing and still reports no error, which leaves an empty
        // list.
        if (null == cursor || !cursor.moveToFirst()) {

            return null;
        }

        // The date column is looked up once; when it is missing (-1), every record gets timestamp
        // 0.
        int dateIndex = cursor.getColumnIndex("lastModifiedDate");

        do {
            long timestamp = (dateIndex > -1) ? cursor.getLong(dateIndex) : 0;

            channels.add(new AssetRecord(
                    this.getColumnString("channelName", cursor),
                    this.getColumnString("channelGuid", cursor),
                    this.getColumnString("imageGuid", cursor), timestamp));
        } while (cursor.moveToNext());

        // null means no error.
        return null;
    }

    @Override
    protected Object convertResult(OperationResult oResult) {

        return channels;
    }
}
