/*
 * Lists chart releases in two-line rows and drops any row whose release name is already listed.
 * bindCursor sets the NEW_RELEASE_CHART response code, then closeCursor clears itemCache and walks
 * the cursor rows, storing kept releases at positions 0, 1, 2 and so on through putObject. getView
 * reads them back through getItem and fills either a recycled row or a newly inflated one.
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
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class NewReleaseChartAdapter extends AdapterBrowserBase {
	/**
	 * Song-count format string, loaded once in the constructor and passed to formatTrackCount for
	 * every release.
	 */
	private String songNumText = null;
	
	/**
	 * Constructor
	 */
	public NewReleaseChartAdapter(Application app, ResultListener listener) {
		super(app, listener);
        songNumText = getString(R.string.LST_ITEM_SONGNUM_TXT);

		this.application = (QriocityMusicApplication)app;
		
		
	}
	
	/**
	 * Scans the current items and compares names with equals, so names that differ only in case or
	 * spacing count as different releases; null entries are skipped.
	 */
	private boolean hasRelease(String releaseName) {
		boolean res = false;
		
		for (int i = 0; i < getCount(); i++) {
			ReleaseItem p = (ReleaseItem) getItem(i);
			
			// Check for null
			// Check if release name already exists
			if (p != null) {
				if (p.getName().equals(releaseName)) {
					res = true;
					break;
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Creates views for list row
	 */
	private View createRow(View view) {
		// Only a null view is inflated, because a recycled view already carries its ItemViewHolder
		// in its tag.
		if (view == null) {
			ItemViewHolder holder = new ItemViewHolder();
			View baseView;
			
			baseView = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
			// Slots 0, 1 and 6 are the keys getView fills with name, artist and track count; slot
			// 12 holds the add-to-library view.
			holder.putView(12, baseView.findViewById(R.id.addToMyLib));
			holder.image = (MusicImageView)baseView.findViewById(R.id.image_left);
			holder.image.setPattern(ImagePattern.NONE, false);
			
			holder.putView(0, baseView.findViewById(R.id.text_top));
			holder.putView(1, baseView.findViewById(R.id.text_bottom_left));
			holder.putView(6, baseView.findViewById(R.id.text_bottom_right));
			
			
			baseView.setTag(holder);
			view = baseView;
		}
		
		return view;
	}

	/**
	 * Reads the release rows of the cursor into the list
	 */
	private void closeCursor(Cursor cursor) {		
		if (hasFirstRow(cursor)) {
			// Cleared before reading, so a new cursor replaces the list instead of appending to
			// it, and hasRelease only compares against rows from this cursor.
			itemCache.clear();
			// Advances only for kept rows so stored positions stay contiguous; for example, names
			// A, A, B are stored at 0 and 1.
			int listCount = 0;
			
			do {
				ReleaseItem item = new ReleaseItem("");				
				// Only the name is read first, because it is the key for the duplicate check.
				item.readName("releaseName", cursor);
			
				// Skip releases already in the list
				if (!hasRelease(item.getName())) {
					item.readArtistName("artistName", cursor);
					item.readArtistGuid("artistGuid", cursor);				
					item.readGuid("releaseGuid", cursor);
					item.readImageGuid("imageGuid", cursor);
					item.formatTrackCount("trackCount", cursor, songNumText);
						
					putObject(listCount++, item);						
				}
				
			} while (cursor.moveToNext());
		}
	}
	
	/**
	 * Bind cursor data
	 */
	@Override
	public void bindCursor(Cursor cursor) {
		// Set before the row check, so the code is set even when hasFirstRow finds no row.
		setResponseCode(BrowseType.NEW_RELEASE_CHART.ordinal());
		if (hasFirstRow(cursor)) {
			closeCursor(cursor);
		}
	}	

	
	
	@Override
	public View getView(int position, View view, ViewGroup parentView) {
		view = createRow(view);
		
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		ReleaseItem item = (ReleaseItem) super.getItem(position);
		
		// A missing item leaves the recycled row's old text in place, but bindItemView still runs
		// for the position.
		if (item != null) {
			
			// Set screen content
			
			holder.setText(0, item.getName());		
			holder.setText(1, item.getArtistName());
			holder.setText(6, item.getTrackCount());

			holder.position = position;
			loadImage(holder, item.getImageGuid(), listPosition, position);
		}
		
		// Update bound object index for item click
		bindItemView(holder, position, false);
		
		return view;
	}
}
