/*
 * Feeds a playlist picker whose first entry is a create-new item, followed by playlists read from
 * a cursor. The constructor and isCacheFull leave items holding only that entry, and bindCursor
 * appends one PlaylistItem per cursor row. getCount, getItem and getItemId read straight from
 * items rather than from the base cache.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

import java.util.ArrayList;

public class PlaylistChooserAdapter extends AdapterBrowserBase {
	


	/**
	 * Raw list of PlaylistItem objects; index 0 is the create-new entry, so cursor playlists start
	 * at index 1.
	 */
	private ArrayList items = new ArrayList();
	public PlaylistChooserAdapter(Application app, ResultListener listener) {		
		super(app, listener);

		PlaylistItem item = new PlaylistItem("");
		item.setName(getString(R.string.CREATE_NEW_TXT));
		items.add(item);
		
	}
	
	
	/**
	 * Receive the results of the data binding and add it to arraylist to be viewed later in runtime.
	 */
	@Override
	protected void bindCursor(Cursor cursor){
		
		// moveToFirst both checks for rows and positions the cursor, so a null or empty cursor
		// adds nothing.
		if(cursor != null && cursor.moveToFirst()){
			do {
				PlaylistItem item = new PlaylistItem("");				
				item.readName("playlistName", cursor);
				item.readGuid("playlistGuid", cursor);
				item.readImageGuid("imageGuid", cursor);
				item.readLastModified("lastModifiedDate", cursor);
				item.readTrackCount("trackCount", cursor);
				item.readDuration("duration", cursor);
				item.readTotalCount("count", cursor);
				// binds column data to object and then sequentially add the object into cache
				items.add(item);
			} while(cursor.moveToNext());
		}
		// Set even when no rows were added.
		setResponseCode(BrowseType.PLAYLIST_CREATE.ordinal());
	}
	
	
	/**
	 * Returns the live list, so changes the caller makes show up in this adapter.
	 */
	public ArrayList resetListCount(){
		return items;
	}


	
	/**
	 * Drops all playlists and restores the single create-new entry; without this, binding again
	 * would list earlier playlists twice.
	 */
	public void isCacheFull(){
		items.clear();
		PlaylistItem item = new PlaylistItem("");
		item.setName(getString(R.string.CREATE_NEW_TXT));
		items.add(item);
		
	}


	@Override
	public int getCount() {		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		// A position at or past the end gives null instead of throwing.
		return (position < items.size()) ? (PlaylistItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int pos) {
		// The row position doubles as the id.
		return pos;
	}

	
}
