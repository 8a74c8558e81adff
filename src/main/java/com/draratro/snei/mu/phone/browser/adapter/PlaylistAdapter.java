/*
 * Turns playlist rows from a database cursor into list rows showing a name, a last-modified date,
 * a track count, a thumbnail and a download-state icon. bindCursor appends one PlaylistItem per
 * cursor row to the base class store, numbering the items after the current total. getCount,
 * getItem and getView then read from that store, or from displayedItems when it holds fewer
 * entries than itemCache. getView first calls prepareRowView, which inflates or recycles the row
 * and stores the row's download icon in a field that the rest of getView draws on, so that call
 * must come first. Clicks are forwarded with the row's item to the loading listener.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class PlaylistAdapter extends AdapterBrowserBase {
	
	/**
	 * Download icon of the row most recently prepared by prepareRowView; getView sets its
	 * visibility and drawable, so it refers only to the row currently being built.
	 */
	private ImageView downloadIcon = null;
	
	public PlaylistAdapter(Application p_app, ResultListener p_listener) {
		super(p_app, p_listener);
		// Item handed to the base class as nullItem, built the same way as each item in
		// bindCursor, with an empty name.
		nullItem = new PlaylistItem("");
	}
	
	/**
	 * Returns a row view ready for binding: a freshly inflated one with an attached ItemViewHolder
	 * when view is null, otherwise the recycled view with its download icon hidden. In both
	 * branches downloadIcon is pointed at this row's icon.
	 */
	private View prepareRowView(View view) {
		if (view == null) {
			ItemViewHolder holder = new ItemViewHolder();
			View _view;
			// The layout follows the offline-mode setting at inflation time; a recycled row keeps
			// whichever layout it was first inflated with.
			if (!SettingsManager.isOfflineMode(this.application.getApplicationContext())) {
				_view = inflateView(R.layout.browser_viewitem_row_two_search_cloud_palylist_change);
			} else {
				_view = inflateView(R.layout.browser_viewitem_row_two_search_cloud_palylist_change_offline);
			}
			holder.image = (MusicImageView) _view.findViewById(R.id.image_left);
			holder.image.setPattern(ImagePattern.NONE, false);
			// These keys must match the setText keys used in getView: 3 for the name, 11 for last
			// modified and 6 for the track count.
			holder.putView(3, _view.findViewById(R.id.text_top));
			holder.putView(11, _view.findViewById(R.id.text_bottom_left));// Last moddate
			holder.putView(6, _view.findViewById(R.id.text_bottom_right));// song num
			// getView sets no text on keys 12 and 19, which register the add-to-library control
			// and the download icon.
			holder.putView(12, _view.findViewById(R.id.addToMyLib));
			holder.putView(19, _view.findViewById(R.id.image_download));
			downloadIcon = (ImageView) _view.findViewById(R.id.image_download);
			_view.setTag(holder);
			return _view;
		} else {
			// A recycled row starts with its icon hidden so that a status from the previous item
			// does not carry over; getView makes it visible again only for the statuses that set a
			// drawable.
			downloadIcon = (ImageView) view.findViewById(R.id.image_download);
			if (downloadIcon != null) {
				downloadIcon.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}
	
   /**
    * bind data of cursor to Playlist Item
    */
	@Override
	public void bindCursor(Cursor p_cursor) {
		// Nothing is read when the cursor has no first row. Each row becomes a new item stored at
		// the next index after getTotalCount, so a total of 20 and a 3-row cursor put the items at
		// 20, 21 and 22.
		if (hasFirstRow(p_cursor)) {
			int total = getTotalCount();
			do {
				PlaylistItem playlistItem = new PlaylistItem("");
				playlistItem.readName("playlistName", p_cursor);
				playlistItem.readGuid("playlistGuid", p_cursor);
				playlistItem.readImageGuid("imageGuid", p_cursor);
				playlistItem.readLastModified("lastModifiedDate", p_cursor);
				playlistItem.readTrackCount("trackCount", p_cursor);
				playlistItem.readDuration("duration", p_cursor);
				playlistItem.readPrefetchStatus("prefetchStatus", p_cursor);
		    	putItem(total++, playlistItem);
			    
				// The loop ends when moveToNext fails, after the last row has been stored.
				if (!p_cursor.moveToNext()) {
			        break;
				}
			} while (true);
		}
	}

	
   /**
    * return how many items
    */
	@Override
	public int getCount() {
		int count = 0;
		// With caching on and displayedItems smaller than itemCache, the count is the subset's
		// size (5 displayed of 40 cached gives 5). With caching on and displayedItems null, the
		// count stays 0.
		if (cacheEnabled) {
			if (displayedItems != null) {
				if (displayedItems.size() < itemCache.size()) {
					count = displayedItems.size();
				} else {
					count = super.getCount();
				}
			}
		} else {
			count = super.getCount();
		}
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		Object item = null;
		if (cacheEnabled) {
			if (displayedItems != null) {
				if (displayedItems.size() < itemCache.size()) {
					// The position indexes the displayed subset in its own order through valueAt,
					// not through the keys stored in it.
					item = displayedItems.valueAt(position);
				} else {
					item = super.getItem(position);
				}
			}
		} else {
			item = super.getItem(position);
		}
		return item;
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = prepareRowView(view);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
	   /**
	    * Populate Playlist Item View
	    */
    		PlaylistItem playlistItem;
    		// The source is chosen as in getItem, except that a null displayedItems falls back to
    		// getItemSafe instead of leaving the item null.
    		if(cacheEnabled)
    		{
    			if (displayedItems != null) {
    				if (displayedItems.size() < itemCache.size()) {
    					playlistItem = (PlaylistItem) displayedItems.valueAt(position); 
    				} else {
    					playlistItem = (PlaylistItem) (super.getItemSafe(position));
    				}
    			} else {
    				playlistItem = (PlaylistItem) (super.getItemSafe(position));
    			}
    		}
    	    else
    	    {
    			playlistItem = (PlaylistItem) (super.getItemSafe(position));
    	    }
    		
    		holder.setText(3, playlistItem.getName());
    		holder.setText(11, playlistItem.getLastModified());
    		int trackCount = playlistItem.getTrackCount();
    		// The track count fills the format placeholder of the localized LST_ITEM_SONGNUM_TXT
    		// string.
    		String text = String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), trackCount);
    		holder.setText(6, text);
    		holder.position = position;
    		// holder.position, set just before, ties the holder to this row while the small
    		// playlist image is loaded by the playlist guid.
    		loadImageWithSize(holder, playlistItem.getGuid(), listPosition, ImageSlot.PLAYLIST_SMALL, position);
    	bindItemView(holder, position, false);
    	Logger.debug("#### -- GetView prefetch - status: " + playlistItem.getPrefetchStatus());
    	// Status icons are drawn only when neither the saved setting nor the application object
    	// reports offline mode; otherwise nothing here changes the icon.
    	if (SettingsManager.isOfflineMode(this.application.getApplicationContext())) {
    		Logger.debug("offline", "");
    	} else if (((QriocityMusicApplication)this.application.getApplicationContext()).isOfflineMode() == true) {
    		Logger.debug("User is moving to Online Mode");
    	} else {
    		final int track_prefetch_status = playlistItem.getPrefetchStatus();
    		// Statuses map to drawables. In-progress and in-progress-update use the download icon;
    		// paused, error and partially prefetched use the error icon; completely prefetched
    		// uses the finish icon; and the queued states use the wait icon. Not-available,
    		// in-progress-unprefetch and unknown codes only log or do nothing, leaving the icon as
    		// prepareRowView left it.
    		if (track_prefetch_status == PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH.getCode()) {
    			downloadIcon.setVisibility(View.VISIBLE);
    			downloadIcon.setBackgroundResource(R.drawable.list_download_ico);
    		} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.PAUSED.getCode()) {
    			downloadIcon.setVisibility(View.VISIBLE);
    			downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.ERROR.getCode()) {
				downloadIcon.setVisibility(View.VISIBLE);
				downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.COMPLETELY_PREFETCHED.getCode()) {
				downloadIcon.setVisibility(View.VISIBLE);
				downloadIcon.setBackgroundResource(R.drawable.list_download_finish_ico);
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.QUEUED_FOR_PREFETCHING.getCode()) {
				downloadIcon.setVisibility(View.VISIBLE);
				downloadIcon.setBackgroundResource(R.drawable.list_download_wait_ico);
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.NOT_AVAILABLE.getCode()) {
				Logger.debug("#### -- GetView prefetch - status_Not_AVAILABLE: " + playlistItem.getPrefetchStatus());
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.QUEUED_FOR_UNPREFETCHING.getCode()) {
				downloadIcon.setVisibility(View.VISIBLE);
    			downloadIcon.setBackgroundResource(R.drawable.list_download_wait_ico);
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.QUEUED_FOR_UPDATING.getCode()) {
				downloadIcon.setVisibility(View.VISIBLE);
				downloadIcon.setBackgroundResource(R.drawable.list_download_wait_ico);
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.PARTIALLY_PREFETCHED.getCode()) {
				downloadIcon.setVisibility(View.VISIBLE);
				downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH.getCode()) {
				Logger.debug("#### -- GetView prefetch - IN_PROGRESS_UNPREFETCH: " + playlistItem.getPrefetchStatus());
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH.getCode()) {
				Logger.debug("#### -- GetView prefetch - IN_PROGRESS_UNPREFETCH: " + playlistItem.getPrefetchStatus());
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.IN_PROGRESS_UPDATE.getCode()) {
				Logger.debug("#### -- GetView prefetch - IN_PROGRESS_UPDATE: " + playlistItem.getPrefetchStatus());
				downloadIcon.setVisibility(View.VISIBLE);
				downloadIcon.setBackgroundResource(R.drawable.list_download_ico);
			} else if (track_prefetch_status == PrefetchUtil.PrefetchStatus.PAUSED.getCode()) {
				downloadIcon.setVisibility(View.VISIBLE);
				downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
			}
    	}
		return view;
	}

	@Override
	public void onClick(View p_v) {
		// The click does nothing when the tag position is negative, when that position has no item
		// data, or when loadingListener is unset.
		final int position = getTagPosition(p_v);
		if(position >= 0 && hasItemData(position) && loadingListener!= null)
		{
			MediaItem item = (MediaItem) getItem(position);
			loadingListener.onItemAction(item, p_v);
		}
	}

	
    
}
