package com.draratro.snei.mu.phone.player.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

/**
 * Runs a content query on a background thread and reports the result once the cursor signals a
 * change. The observer has a null Handler, so onChange runs on whichever thread delivers the
 * notification.
 */
public abstract class MetadataFetchAction {
	
	protected Context context = null;
	protected Cursor dataCursor = null;
	protected ContentObserver observer = null;
	protected CacheListener listener = null;
	protected final DataCursor cursorData;
	
	/**
	* @param l listener notified of the fetch result
	* @param contextIn context used to reach the content resolver
	* @param cursorIndex index of the cursor being fetched
	*/
	public MetadataFetchAction(CacheListener l, Context contextIn, int cursorIndex) {
		listener = l;
		context = contextIn;
		cursorData = new DataCursor();
		cursorData.cursorIndex = cursorIndex;
        observer = new CursorChangeObserver(this, null);
	}
	
	/**
	* Return a ContentResolver instance by using the Context passed at the constructor.
	*
	* @return ContentResolver instance
	*/
	private ContentResolver getResolver() {
		return context.getContentResolver();
	}
	
	/**
	* Open a cursor in order to read out from the ContentProvider.
	*
	*/
	final Cursor queryCursor(ActionParam queryParam) {
		return getResolver().query(queryParam.getUri(), queryParam.getProjection(), queryParam.getSelection(), queryParam.getSelectionArgs(), queryParam.getSortOrder());
	}
	
	/**
	* Cancel the action.
	*/
	public void cancel() {
		Logger.debug("cancelAction..... Cursor # " + cursorData.cursorIndex + " mDataCursor = " + dataCursor, this);
		if (dataCursor != null) {
			if (observer != null) {
				dataCursor.unregisterContentObserver(observer);
			}
			// A cursor the change handed to the DataCursor is its receiver's (a track collection reads it).
			if (cursorData.cursor != dataCursor) {
				dataCursor.close();
			}
		}
	}
	
	/**
	* Run the query on a background thread.
	*/
	public void execute(ActionParam queryParam) {
		Logger.debug("executing ..query for Cursor # " + cursorData.cursorIndex, this);
		new MetadataQueryThread(this, queryParam).start();
	}
	
	protected abstract void onFetchComplete(PlayerEvent event);
}
