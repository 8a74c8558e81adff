/*
 * Builds list rows for an album chart from a cursor. bindCursor tags the adapter with the
 * recently-added album chart response code and copies each cursor row into a ReleaseItem through
 * closeCursor. getView then fills a recycled or newly inflated row from those items, and
 * getOrCreateRow and getView must agree on holder slot keys 0, 1 and 6.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class AlbumChartAdapter extends AdapterBrowserBase {
	
	/**
	 * Inflates a row and wires a holder only when convertView is null; a reused view already
	 * carries its holder in its tag, so getView can read the tag either way.
	 */
	private View getOrCreateRow(View convertView) {
		if(convertView == null) {
			ItemViewHolder holder = new ItemViewHolder();
			convertView = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
			holder.putView(12, convertView.findViewById(R.id.addToMyLib));
            holder.image = (MusicImageView)convertView.findViewById(R.id.image_left);
            holder.image.setPattern(ImagePattern.NONE, false);
            holder.putView(0, convertView.findViewById(R.id.text_top));
            holder.putView(1, convertView.findViewById(R.id.text_bottom_left));
            holder.putView(6, convertView.findViewById(R.id.text_bottom_right));
            convertView.setTag(holder);
		}
		return convertView;
	}
	
	/**
	 * Stores one ReleaseItem per cursor row, starting at index 0 in cursor order, so a cursor of 3
	 * rows fills indexes 0, 1 and 2; it returns at once when the cursor has no first row.
	 */
	private void closeCursor(Cursor cur) {
		int index;
		if (!hasFirstRow(cur)) {
			return;
		}
		index = 0;
		do {
			ReleaseItem item = new ReleaseItem("");
			item.readName ("releaseName", cur);
			item.readArtistName ("artistName", cur);
			item.readArtistGuid ("artistGuid", cur);
			item.readGuid ("releaseGuid", cur);
			item.readImageGuid ("imageGuid", cur);
			item.readTrackCount ("trackCount", cur);
			item.setSelected(true);
	        
	        putObject(index++, item);
		} while (cur.moveToNext());
	}

	public AlbumChartAdapter(Application app, ResultListener l) {
		super(app, l);
	}

	@Override
	public void bindCursor(Cursor cur) {
        // The response code is set before the empty-cursor check, so an empty result still reports
        // this browse type.
        setResponseCode(BrowseType.RECENTLY_ADDED_ALBUM_CHART.ordinal());
		if (hasFirstRow(cur)) {
			closeCursor(cur);
		}

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = getOrCreateRow(convertView);
		ItemViewHolder holder = (ItemViewHolder)row.getTag();
		ReleaseItem item = (ReleaseItem)super.getItem(position);
		if(item != null) {
			holder.setText(0, item.getName());
			holder.setText(1, item.getArtistName());
			// trackCount is text. Non-numeric text makes parseInt throw NumberFormatException;
			// null clears the count.
			if(item.getTrackCount() != null) {
				int count = Integer.parseInt(item.getTrackCount());
				holder.setText(6, String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), count));
			} else {
				holder.setText(6, "");
			}
			holder.position = position;
			loadImage(holder, item.getImageGuid(), listPosition, position);
		}
		bindItemView(holder, position, false);
		return row;
	}
}
