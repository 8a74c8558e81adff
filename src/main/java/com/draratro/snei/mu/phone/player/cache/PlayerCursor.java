/*
 * When a page fetch finishes, records the track count, unregisters the content observer and
 * reports the page status to the listener.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.content.Context;
import android.database.MatrixCursor;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

public class PlayerCursor extends MetadataFetchAction {
    private MatrixCursor cursor = null;
    private int fetchMode = 0;
    
	public PlayerCursor(CacheListener listener, Context context, int fetchMode) {
		super(listener, context, fetchMode);
        this.fetchMode = fetchMode;
	}
    
    @Override
    protected void onFetchComplete(PlayerEvent event) {
        // Only a successful fetch updates trackCount. Other events keep the previous count but
        // still reach the listener.
        if(PlayerEvent.SUCCESS.equals(event))
            cursorData.trackCount = dataCursor.getCount();
        
        dataCursor.unregisterContentObserver(observer);
        observer = null;
        Logger.debug(" >>> onChange Notification. Cursor # " + cursorData.cursorIndex + " TrackCount = " + cursorData.trackCount, this);

        listener.onPageStatus(cursorData, event);
    }
}
