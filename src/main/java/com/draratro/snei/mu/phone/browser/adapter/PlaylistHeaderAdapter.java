/*
 * Turns each cursor row into a PlaylistItem holding its name, ids, image, modified date, track
 * count, duration and prefetch status. The items are stored from the current total onward, and the
 * result is tagged as the playlist-header response.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * Adapter for Header Row
 * 
 *
 */
public class PlaylistHeaderAdapter extends AdapterBrowserBase {

    public PlaylistHeaderAdapter(Application application, ResultListener taskListener) {
        super(application, taskListener);
    }

    @Override
    protected void bindCursor(Cursor cursor) {

        // There is no first-row check here, so the cursor must already sit on a valid row. The
        // do-while reads that row before moving and continues to the last row with no limit.
        int pos = getTotalCount();

        do {
            PlaylistItem playlist = new PlaylistItem("");

            playlist.readName("playlistName", cursor);
            playlist.readGuid("playlistGuid", cursor);
            playlist.readImageGuid("imageGuid", cursor);
            playlist.readLastModified("lastModifiedDate", cursor);
            playlist.readTrackCount("trackCount", cursor);
            playlist.readDuration("duration", cursor);
            playlist.readPrefetchStatus("prefetchStatus", cursor);

            putItem(pos++, playlist);

        } while (cursor.moveToNext());

        setResponseCode(BrowseType.ADAPTER_PLAYLIST_HEADER.ordinal());
    }    
    
}
