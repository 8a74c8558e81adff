/*
 * Completes a history page fetch. On success the page's track count becomes the cursor's row
 * count; otherwise it stays at the 0 set by CursorChangeObserver. The observer is then
 * unregistered, and the listener receives the page and event.
 */
package com.draratro.snei.mu.phone.player.cache;

import android.content.Context;
import android.database.MatrixCursor;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

public class HistoryFetchAction extends MetadataFetchAction {
	private MatrixCursor matrixCursor = null;
	
	public HistoryFetchAction(CacheListener listener, Context context, int indexCount) {
		super(listener, context, indexCount);
	}

	@Override
	protected void onFetchComplete(PlayerEvent event) {
		if (PlayerEvent.SUCCESS.equals(event)) {
			cursorData.trackCount = dataCursor.getCount();
		}
		Logger.debug("onChange Notification History MetadataFetchAction . Cursor # " + cursorData.cursorIndex + " TrackCount = "+ cursorData.trackCount, this);
		dataCursor.unregisterContentObserver(observer);
		observer = null;
		listener.onPageStatus(cursorData, event);
	}
}
