/*
 * Shows tracks read from a cursor as two-line rows, storing each as a numbered TrackItem through
 * the base putItem and reporting at most 1000 items. bindCursor reads every row from the cursor's
 * first row onward, rewinds it, and takes selectedPosition from its count column. getView reuses
 * or inflates a row and binds it with the item at that position. setReserved and isDataReady share
 * the dataLoaded flag.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.player.util.CursorUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class TrackBrowseAdapter  extends AdapterBrowserBase {

	/**
	 * Count reported to the list, capped at 1000 by setItemCount.
	 */
	public int cappedItemCount;

	public TrackBrowseAdapter(Application application,  ResultListener resultListener) {
		super(application, resultListener);
		nullItem = new TrackItem("");

	}

	/**
	 * The boolean is not read; a non-null view is taken to be one built here, with its holder in
	 * the tag.
	 */
	private View createRowView(View view,boolean ignored) { 
 
		if(view == null) { 
		    ItemViewHolder holder = new ItemViewHolder();
		    
			view = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
			
			holder.putView(12, view.findViewById(R.id.addToMyLib));
			
			holder.image = (MusicImageView) view.findViewById(R.id.image_left);
			holder.image.setPattern(ImagePattern.NONE,false);

			holder.putView(2, view.findViewById(R.id.text_top));
			holder.putView(1,view.findViewById(R.id.text_bottom_left));
			holder.putView(8, view.findViewById(R.id.text_bottom_right));

			view.setTag(holder);
		}		
		return view;
	}
 
	private void bindRow(View view, int position) { 

        TrackItem item = (TrackItem) super.getItemSafe(position);

		ItemViewHolder holder = (ItemViewHolder) view.getTag();

		
		holder.setText(1,  item.getArtistName());
		holder.setText(8, item.getDurationText());
		
		holder.position = position;
		
		this.loadImage(holder, item.getImageGuid(), listPosition, position); 
		
		String note = item.getNote();
		
		View textView = view.findViewById(R.id.text_top);
		
		view.invalidate();

		// The title is black unless the explicit-content setting is off and the note is "true",
		// which dims it to subtext_color1; any other note also clears the background.
		if (textView instanceof TextView) {
			// Reset to black first, since a recycled row may still have a dimmed title from an
			// earlier item.
			holder.setTextColor(2, Color.BLACK);
		}
		if (note != null && !SettingsManager.isExplicitContents(application.getApplicationContext())) {
			if (note.equals("true")) {
				if (textView instanceof TextView) {
					holder.setTextColor(2, application.getApplicationContext().getResources().getColor(
						R.color.subtext_color1)); 
				}
			} else {
				if (textView instanceof TextView) {
					holder.setTextColor(2, Color.BLACK); 
				}
			    view.setBackgroundResource(0);
			}
		}
		
		view.invalidate(); 
		
		holder.setText(2, item.getName());

		bindItemView(holder,position,false);

	} 

	@Override
	public synchronized int getItemCount() { 
		return cappedItemCount;
	}

	@Override
    protected synchronized void setItemCount(int count) {

		// For example 2500 reports 1000 and 40 reports 40; readTracks still stores every row it
		// reads.
		if (count  <= 1000)
			this.cappedItemCount = count;
		else
			this.cappedItemCount = 1000;		
    }

	@Override
	public void bindCursor(Cursor cursor) { 
		
		if (hasFirstRow(cursor)) { 
			 
			this.readTracks(cursor);
			// Rewinds so that selectedPosition below comes from the first row rather than the last
			// row readTracks reached.
			cursor.moveToFirst();
		} 
		selectedPosition = CursorUtil.getIntColumn("count", cursor);
	}
	
	@Override
	public void setReserved(boolean reserved) { 
	    // isDataReady reports whatever was last passed here.
	    dataLoaded= reserved;
	}

	protected void readTracks(Cursor cursor) {

		// Numbering continues after items already held: with getTotalCount() 20 and startIndex 20,
		// the first row becomes track 21 with row index 20, stored at 20, and the next becomes
		// track 22 at 21.
		int index = this.getTotalCount();
		int rowIndex = this.startIndex;

		// Expects the cursor on a valid row and reads until moveToNext fails, so each call adds at
		// least one item.
		while (true) {
			TrackItem item = new  TrackItem("");
			item.setTrackNumber(index+1);
			item.setRowIndex(rowIndex++); 

			item.readName("trackName", cursor);
			item.readArtistName("artistName", cursor);
			item.readArtistGuid("artistGuid", cursor);
			item.readReleaseName("releaseName", cursor);
			item.readReleaseGuid("releaseGuid", cursor);
			item.readGuid("trackGuid", cursor);
			item.readImageGuid("imageGuid", cursor);
			item.readDurationText("durationInSeconds", cursor);
			item.readCount("count", cursor); 
			item.readNote("explicitLyrics", cursor);
			// Rows read while isHasMore() is true are marked selected.
			if(isHasMore()){
				item.setSelected(true);
			}else{
				item.setSelected(false);
			}
			this.putItem(index++, item);

			

			if (!cursor.moveToNext())
				break;
		}
	}
	@Override
	public boolean isDataReady() { 
	    return this.dataLoaded;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

	    
		// Every call rebinds, for new and recycled rows alike.
		view = createRowView(view, isHasMore());
		bindRow(view, position);
		return view;
	}

}
