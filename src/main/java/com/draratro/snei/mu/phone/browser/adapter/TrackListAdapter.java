/*
 * Lists tracks either with a leading shuffle row (normal mode) or as numbered album-style rows
 * (shuffle mode, chosen in the constructor). bindCursor adds the shuffle row to an empty list,
 * reads selectedPosition from the count column, and has closeCursor append one TrackItem per
 * cursor row after the cached items, numbering tracks through offset. getItemViewType,
 * selectRowView and getView then pick the layout and binder for each position, while getCount and
 * getItem switch to displayedItems when a filtered subset is shown.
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

public class TrackListAdapter extends AdapterBrowserBase {
	/**
	 * Running track number carried across pages; it is reset when a bind starts at a startIndex
	 * below 1 and advances only when a track gets a track index.
	 */
	private int offset = 0;
	/**
	 * Fixed at construction: true gives numbered album-style rows with no shuffle row, false gives
	 * a shuffle row at position 0.
	 */
	private boolean shuffleMode = false;
	
	/**
	 * Constructor
	 */
	public TrackListAdapter(Application app, ResultListener listener) {
		super(app, listener);
		
		nullItem = new TrackItem("");
	}
	
	/**
	 * Constructor
	 */
	public TrackListAdapter(Application app, ResultListener listener, boolean shuffle) {
		super(app, listener);
		
		nullItem = new TrackItem("");
		shuffleMode = shuffle;
	}
	
	
	private View selectRowView(View view, int viewType) {
		if (shuffleMode) {
			return createAlbumRow(view, viewType);
		} else {
			return createRow(view, viewType);
		}
	}
	/**
	 * Creates view for list row
	 */
	private View createRow(View view, int viewType) {
		if (view == null) {
			ItemViewHolder holder = new ItemViewHolder();
			View baseView;
			
			// viewType 1 is a track row; 0 is the shuffle row, whose only slot is 9. The online or
			// offline layout is fixed when the row is first inflated.
			if (viewType == 1) {
				if (!SettingsManager.isOfflineMode(application.getApplicationContext())){
					baseView = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
				}else
				{
					baseView = inflateView(R.layout.browser_viewitem_row_two_search_cloud_track_offline);
				}
			holder.image = (MusicImageView)baseView.findViewById(R.id.image_left);
			holder.image.setPattern(ImagePattern.NONE, false);
			holder.putView(2, baseView.findViewById(R.id.text_top));				
			holder.putView(1, baseView.findViewById(R.id.text_bottom_left));
			holder.putView(12, baseView.findViewById(R.id.addToMyLib));						
			holder.putView(8, baseView.findViewById(R.id.text_bottom_right));
			} else {
				baseView = inflateView(R.layout.browser_shuffle);
				holder.putView(9, baseView.findViewById(R.id.text_shuffle));
			}
			
			baseView.setTag(holder);
			view = baseView;
		}
		
		return view;
	}
	
	
	/**
	 * Bind cursor data
	 */
	@Override
	public void bindCursor(Cursor cursor) {
		if (hasFirstRow(cursor)) {
			
			resetListCount();			

			// A bind that starts at the top restarts track numbering, while later pages continue
			// from the previous offset.
			if (startIndex < 1) {
				offset = 0;
			}

			// Read from the count column of the row the cursor is on before closeCursor starts its
			// loop.
			selectedPosition = CursorUtil.getIntColumn("count", cursor);
			closeCursor(cursor);
			
		}
	}
	
	/**
	 * Reads the track rows of the cursor into the cache
	 */
	private void closeCursor(Cursor cursor) {
		int totalCount = getTotalCount();
		// rowIndex counts up from startIndex, while cache keys count up from the current total.
		int curPosition = this.startIndex;
		do {
			// binds column data to object and then sequentially add the object into cache
			TrackItem item = new TrackItem("");
			item.setRowIndex(curPosition++);
			
			item.readName("trackName", cursor);				
			item.readGuid("trackGuid", cursor);
			item.readReleaseName("releaseName", cursor);				
			item.readReleaseGuid("releaseGuid", cursor);
			item.readArtistName("artistName", cursor);				
			item.readArtistGuid("artistGuid", cursor);
			item.readArtistGuid("artistGuid", cursor);
			item.readImageGuid("imageGuid", cursor);
			item.readCount("count", cursor);
			item.readDurationText("durationInSeconds", cursor);
			
			item.readNote("explicitLyrics", cursor);
			
			// A track gets a track index only when the explicit-content setting is off and its
			// note is not "true"; for example, notes false, true, false give indexes 0, none, 1.
			// With the setting on, no track gets one here.
			if(!item.getNote().equals("true")&&!SettingsManager.isExplicitContents(application.getApplicationContext())) {
				
				item.setTrackIndex(offset);
				offset = offset + 1;
			
			}
			
			putItem(totalCount++, item);
		} while (cursor.moveToNext());
	}
	
	
	private void resetListCount() {
		// Adds the shuffle row when the list is still empty
		if (getCount() == 0 && !shuffleMode) {
			// getItemCount must also be nonzero, so an empty result adds no shuffle row; the row
			// is inserted at 0 before closeCursor stores any tracks.
			if (getItemCount() != 0) {
				addShuffleItem(0);
			}
		}
	}
	
	
	private void bindTrackRow(View view, int position) {
		TrackItem item = null;
		
		// Same filtered-or-full choice as getItem, with the full path read through getItemSafe.
		if (cacheEnabled) {
			if (displayedItems != null && displayedItems.size() < itemCache.size()) {
				item = (TrackItem)displayedItems.valueAt(position);
			} else {
				item = (TrackItem) super.getItemSafe(position);
			}
		}else{
			item = (TrackItem) super.getItemSafe(position);
		}		
		
		// Set screen content
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		holder.setText(1, item.getArtistName());
		holder.setText(8, item.getDurationText());

		holder.position = position;
		loadImage(holder, item.getImageGuid(), listPosition, position);
		
		String note = item.getNote();			
		View titleView = view.findViewById(R.id.text_top);
		view.invalidate();

		if (titleView instanceof TextView)
		{
			// The title starts black so a recycled row does not keep the dimmed colour of an
			// explicit track.
			holder.setTextColor(2, Color.BLACK);
		}
		if (note != null)
		{
			// With explicit content off, explicit tracks get the dimmed subtext colour, and other
			// tracks stay black with the background cleared; with it on, every title stays black.
			if(!SettingsManager.isExplicitContents(application.getApplicationContext()))
			{
				if(note.equals("true"))
				{
					if (titleView instanceof TextView) 
					{
						holder.setTextColor(2, application.getApplicationContext().getResources().getColor(R.color.subtext_color1));
					}
				
				
				}
				else
				{
					if (titleView instanceof TextView) 
					{
					holder.setTextColor(2, Color.BLACK );
					
					}
					view.setBackgroundResource(0);
				}
				
			}
		}		
		view.invalidate();
		
		holder.setText(2, item.getName());
		
		if (shuffleMode) {
			// Shuffle mode numbers rows from 1, so position 0 shows "1".
			holder.setText(24, Integer.toString(position + 1));
		}
		
		// Update bound object index for item click
		bindItemView(holder, position, false);
		
	}
	
private View createAlbumRow(View view, int viewType) {
		
		if (view == null) {
			ItemViewHolder holder = new ItemViewHolder();
			View baseView = null;
			
			// Only viewType 1 gets a layout; in shuffle mode getItemViewType returns 1 for every
			// position, so baseView is set for every row.
			if (viewType == 1) {
				
				baseView = inflateView(R.layout.list_item_2_row_7);
				
				holder.image = (MusicImageView)baseView.findViewById(R.id.image_left);
				holder.image.setPattern(ImagePattern.NONE, false);
				
				holder.putView(2, baseView.findViewById(R.id.album_name));
				
				holder.putView(1, baseView.findViewById(R.id.artist_name));
				
				holder.putView(12, baseView.findViewById(R.id.addToMyLib));
				holder.putView(8, baseView.findViewById(R.id.no_of_songs));
				
				holder.putView(24, baseView.findViewById(R.id.number));
			} 
			if (baseView != null){
				
			baseView.setTag(holder);
			view = baseView;
			
			}
			
		}
		return view;
	}
	
	
	
	
	/**
	 * Gets the total count of items
	 */
	@Override
	public int getCount() {
		int count = 0;
		
		// With caching on, a null displayedItems or itemCache gives 0.
		if (cacheEnabled) {
			if (displayedItems != null) {
				if (itemCache != null) {
					if (displayedItems.size() < itemCache.size()) {
						count = displayedItems.size();
					} else {
						count = super.getCount();
						// A list holding nothing but the extra rows counts as empty; for example,
						// a count of 1 with one extra item gives 0.
						if ((count - super.getExtraItemCount()) == 0) {
							count = 0;
						}
					}
				}
			}
		} else {
			count = super.getCount();
			if ((count - super.getExtraItemCount()) == 0) {
				count = 0;
			}
		}
				
		return count;
	}

	@Override
	public Object getItem(int position) {
		
		
		if (cacheEnabled) {
			if (displayedItems != null) {
				if (displayedItems.size() < itemCache.size()) {
					return displayedItems.valueAt(position);
				} else {
					return super.getItem(position);
				}
			} 
		} else {
				return super.getItem(position);
		}
		
		
		return null;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is the shuffle row only outside shuffle mode.
		return ((position == 0 && !shuffleMode) ? 0 : 1);
	}
	
	@Override
	public int getViewTypeCount() {
		// Two view types make the list recycle shuffle and track rows separately, so a shuffle
		// view never reaches bindTrackRow.
		return 2;
	}

	@Override
	public View getView(int position, View view, ViewGroup parentView) {
		int viewType = getItemViewType(position);
		
		view = selectRowView(view, viewType);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		
		if (viewType == 1) {
			bindTrackRow(view, position);
		} else {
			// Position 0 outside shuffle mode goes to bindItemText instead of the track binder.
			bindItemText(holder, position);
		}
		
		return view;
	}

}
