package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * Reads track artwork rows and keeps each at its row position. Each row overwrites currentItem, so
 * afterwards it holds only the last row.
 */
public class MyChannelTrackArtworkAdapter extends AdapterBrowserBase {

    private TrackItem currentItem;

    public MyChannelTrackArtworkAdapter(Application app, ResultListener listener) {
        super(app, listener);
    }

    @Override
    protected synchronized void bindCursor(Cursor cursor) {
        // A null or empty cursor leaves the cache and the response code unchanged.
        if (!this.hasFirstRow(cursor))
            return;
        this.itemCache.clear();
        do {
            currentItem = new TrackItem("");
            currentItem.readGuid("trackGuid", cursor);
            currentItem.readImageGuid("imageGuid", cursor);
            this.putItem(cursor.getPosition(), currentItem);
        } while (cursor.moveToNext());
        setResponseCode(BrowseType.MY_CHANNEL_TRACK_ARTWORK.ordinal());
    }
}
