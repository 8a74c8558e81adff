package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * Reads artist artwork rows and keeps each at its row position. Each row overwrites currentArtist,
 * so afterwards it holds only the last row.
 */
public class MyChannelArtistArtworkAdapter extends AdapterBrowserBase {

    private ArtistItem currentArtist;
    
    public MyChannelArtistArtworkAdapter(Application app, ResultListener listener) {
        super(app, listener);
    }   
    
    @Override
    protected synchronized void bindCursor(Cursor cursor) {
        // A null or empty cursor leaves the cache and the response code unchanged.
        if(!this.hasFirstRow(cursor)) return;
        this.itemCache.clear();
        do {
            currentArtist = new ArtistItem("");
            currentArtist.readImageGuid("imageGuid",cursor);
            currentArtist.readGuid("artistGuid",cursor);
            this.putItem(cursor.getPosition(), currentArtist);
        } while(cursor.moveToNext());
        setResponseCode(BrowseType.MY_CHANNEL_ARTIST_ARTWORK.ordinal());
        
    }

    
}
