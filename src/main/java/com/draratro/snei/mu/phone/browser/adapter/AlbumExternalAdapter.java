/*
 * Reads one release from a cursor's current row into a single shared ReleaseItem and sets
 * ALBUM_EXTERNAL as the response code. resetListCount returns that same object, so callers see
 * whatever the last bindCursor wrote.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class AlbumExternalAdapter extends AdapterBrowserBase {
	
	/**
	 * Reused for every bind, so a later cursor overwrites these fields rather than creating a new
	 * item.
	 */
	ReleaseItem release = new ReleaseItem("");
	
	public AlbumExternalAdapter(Application app, ResultListener listener){
		super(app, listener);
	}
	
	@Override
	protected void bindCursor(Cursor cursor){
		Log.e("EXTERNAL", "cursor = " + cursor);
		// A null cursor leaves the item untouched and sets no response code; otherwise columns are
		// read at the current position, with no move to the first row here.
		if(cursor != null){
			Log.e("EXTERNAL", "cursor.getCount() = " + cursor.getCount());
				release.readGuid("releaseGuid", cursor);
				Log.e("EXTERNAL", "cursor.getguid = trackGuid");
				// binds column data to the release object
				release.readArtistName("artistName", cursor);
				release.readArtistGuid("artistGuid", cursor);
				release.readTrackCount("trackCount", cursor);
				release.readImageGuid("imageGuid", cursor);
				release.readName("releaseName", cursor);
				setResponseCode(BrowseType.ALBUM_EXTERNAL.ordinal());
		}
	}
	public ReleaseItem resetListCount(){
		return release;
	}
}
