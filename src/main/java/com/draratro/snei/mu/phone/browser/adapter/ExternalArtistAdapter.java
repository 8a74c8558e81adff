/*
 * Reads one external artist's guid, name and image guid from the cursor into a single shared
 * ArtistItem and sets the ARTIST_EXTERNAL ordinal as the response code. resetListCount hands back
 * that same object, so each bind overwrites what earlier callers received.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class ExternalArtistAdapter extends AdapterBrowserBase {

	ArtistItem artist = new ArtistItem("");
	
	public ExternalArtistAdapter(Application app, ResultListener rl) {
		super(app, rl);
	}

	@Override
	protected void bindCursor(Cursor cursor) {
		Log.e("EXTERNAL", "cursor = "+ cursor);
		if (cursor != null) {
			Log.e("EXTERNAL", "cursor.getCount() = "+ cursor.getCount());
			
			// The cursor is not moved here, so the values come from whatever row it is positioned
			// on.
			artist.readGuid("artistGuid", cursor);
			artist.readName("artistName", cursor);
			artist.readImageGuid("imageGuid", cursor);
			
			setResponseCode(BrowseType.ARTIST_EXTERNAL.ordinal());
		}
	}
	
	public ArtistItem resetListCount() {
		return artist;
	}
}
