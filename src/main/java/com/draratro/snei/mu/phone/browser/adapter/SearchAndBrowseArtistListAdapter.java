/*
 * Lists artists from search or browse results, either as plain rows or as numbered rows with a
 * one-based rank. bindCursor reads each cursor row into an ArtistItem stored after the existing
 * items. It takes the release count from releaseCount while more data remains and from
 * allReleaseCount otherwise. getItemCount reports itemLimit, which setItemCount caps at 1000.
 * getView picks a layout by the numbered flag, then binds the name, image, album count and, for
 * numbered rows, the rank.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class SearchAndBrowseArtistListAdapter extends AdapterBrowserBase {

    /**
     * Holds the capped count that getItemCount returns.
     */
    public int itemLimit;
	private String albumCountText = "";
	private boolean numbered = false;
	private String positionText = "";
	
    public SearchAndBrowseArtistListAdapter(Application app, ResultListener rl) {
        super(app, rl);
        nullItem = new ArtistItem("");
    }
    
    public SearchAndBrowseArtistListAdapter(Application app, ResultListener rl, boolean numbered) {
        super(app, rl);
        nullItem = new ArtistItem("");
        this.numbered = numbered;
    }

    /**
     * Registers slots 1, 12 and 0 for the name, the add-to-library view and the album count, with
     * the layout chosen by offline mode when the view is first inflated.
     */
    private View createRow(View convertView) {
		View v = convertView;
        ItemViewHolder iv = null;
        if (v == null) {
            iv = new ItemViewHolder();
            if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
            v = inflateView(R.layout.browser_viewitem_row_one);
            } else {
            v = inflateView(R.layout.browser_viewitem_row_one_offline);
            }
            iv.image = (MusicImageView) v.findViewById(R.id.image_left);
            iv.image.setPattern(ImagePattern.NONE, false);
            iv.putView(1, v.findViewById(R.id.text_top));
            iv.putView(12, v.findViewById(R.id.addToMyLib));
            iv.putView(0, v.findViewById(R.id.text_left));
            v.setTag(iv);
        }
		return v;
	}
	
	/**
	 * Reads rows from the current one into consecutive indexes from getTotalCount(); the cursor
	 * must already be on a valid row.
	 */
	private void closeCursor(Cursor cursor) {
		int count = getTotalCount();
		do {
		    ArtistItem item = new ArtistItem("");
			item.readName("artistName", cursor);
            item.readGuid("artistGuid", cursor);
            item.readImageGuid("imageGuid", cursor);
            item.readBiographyStoryGuid("biographyStoryGuid", cursor);
            if (isHasMore()) {
            	item.readReleaseCount("releaseCount", cursor);
            } else {
            	item.readReleaseCount("allReleaseCount", cursor);
            }
            putItem(count++, item);
        } while (cursor.moveToNext());
	}
	
    private View createNumberedRow(View convertView) {
		View v = convertView;
        ItemViewHolder iv = null;
        if (v == null) {
            iv = new ItemViewHolder();
            v = inflateView(R.layout.list_item_2_row_6);
            // Slot 24 holds the rank text that getView writes only for numbered lists.
            iv.putView(24, v.findViewById(R.id.number));
            iv.image = (MusicImageView) v.findViewById(R.id.image_left);
            iv.image.setPattern(ImagePattern.NONE, false);
            iv.putView(1, v.findViewById(R.id.artist_name));
            iv.putView(12, v.findViewById(R.id.addToMyLib));
            iv.putView(0, v.findViewById(R.id.album_number));
            v.setTag(iv);
        }
		return v;
	}
	
	private View createView(View convertView) {
		// numbered is assigned only in the constructor, so every row of one adapter uses the same
		// layout and recycled views always match it.
		return numbered ? createNumberedRow(convertView) : createRow(convertView);
	}
	
    @Override
    public synchronized int getItemCount() {
        return itemLimit;
    }

    /**
     * Stores the item count, capped at 1000.
     */
    @Override
    protected synchronized void setItemCount(int count) {
        // For example, 2500 becomes 1000 and 40 stays 40.
        itemLimit = count <= 1000 ? count : 1000;
    }

    @Override
    protected void bindCursor(Cursor cursor) {
    	if (hasFirstRow(cursor)) {
            closeCursor(cursor);
        }
    }

    @Override
    public void setReserved(boolean reserved) {
        // setReserved and isDataReady share the dataLoaded flag.
        dataLoaded = reserved;
    }
    
    @Override
    public boolean isDataReady() {
        return dataLoaded;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = createView(convertView);
		// The rank is one-based, so position 0 shows "1".
		positionText = Integer.toString(position + 1);
	    ItemViewHolder iv = (ItemViewHolder) v.getTag();

	    ArtistItem item = (ArtistItem) super.getItemSafe(position);
        iv.setText(1, item.getName());
        iv.position = position;
        loadImage(iv, item.getImageGuid(), lastPosition, position);

        bindItemView(iv, position, false);
        
        // The album count comes from the release count that closeCursor read from releaseCount or
        // allReleaseCount.
        int albums = item.getReleaseCount();
        albumCountText = String.format(this.getString(R.string.LST_ITEM_ALBMNUM_TXT), albums);
        iv.setText(0, albumCountText);
        if(numbered)
        {
        	iv.setText(24, positionText);
        }
	    
	    return v;
	}
}
