/*
 * Shows the user's playlists in two-line rows with a prefetch-status icon. bindCursor appends each
 * cursor row as a PlaylistItem after the items already counted. getCount and getItem switch to
 * displayedItems when it holds fewer entries than itemCache. getView builds the row, fills in the
 * name, last-modified date and song count, then picks the icon from the prefetch status unless
 * offline mode is on. createPlaylistRow must run before the icon code, because it points
 * downloadIcon at the row being drawn; onClick resolves the tapped position through the same
 * getItem.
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

public class PlaylistListAdapter extends AdapterBrowserBase {
	
	
	/**
	 * Points at the download icon of the row that last went through createPlaylistRow; getView
	 * relies on it being the current row's icon.
	 */
	private ImageView downloadIcon = null;
	
	/**
	 * Constructor
	 */
	public PlaylistListAdapter(Application app, ResultListener listener) {
		super(app, listener);
		
		nullItem = new PlaylistItem("");
		
	}

	
	/**
	 * Creates playlist view for list row
	 */
	private View createPlaylistRow(View view) {
		if (view == null) {
			ItemViewHolder holder = new ItemViewHolder();
			View baseView;
			
			// The layout is chosen only when the row is first inflated, so a recycled row keeps
			// its online or offline layout even if the mode changes later.
			if (!SettingsManager.isOfflineMode(application.getApplicationContext())){
			baseView = inflateView(R.layout.browser_viewitem_row_two_search_cloud_palylist_change);
			}else{
				baseView = inflateView(R.layout.browser_viewitem_row_two_search_cloud_palylist_change_offline);
			}
			
			holder.image = (MusicImageView)baseView.findViewById(R.id.image_left);
			holder.image.setPattern(ImagePattern.NONE, false);
	
			// Slot keys 3, 11, 6, 12 and 19 must match the keys getView passes to setText.
			holder.putView(3, baseView.findViewById(R.id.text_top));
			holder.putView(11, baseView.findViewById(R.id.text_bottom_left));
			holder.putView(6, baseView.findViewById(R.id.text_bottom_right));
			holder.putView(12, baseView.findViewById(R.id.addToMyLib));
			holder.putView(19, baseView.findViewById(R.id.image_download));			
			downloadIcon = (ImageView) baseView.findViewById(R.id.image_download);
			baseView.setTag(holder);
			view = baseView;
			
		} else{
			// Recycled rows hide the icon first, so a status that sets no icon does not show the
			// previous playlist's icon.
			ImageView download = (ImageView) view.findViewById(R.id.image_download);
			downloadIcon = download;
			
			if(download != null){
				download.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}


	@Override
	public void bindCursor(Cursor cursor) {
		int totalCount = 0;
		
		if (hasFirstRow(cursor)) {
			// New rows are keyed from the current total, so a later page is appended after the
			// rows already cached; for example, with 20 rows cached, the next page starts at key
			// 20.
			totalCount = super.getTotalCount();
		
			// binds column data to object and then sequentially add the object into cache
			do {
				PlaylistItem item = new PlaylistItem("");				
				item.readName("playlistName", cursor);
				item.readGuid("playlistGuid", cursor);
				item.readImageGuid("imageGuid", cursor);
				item.readLastModified("lastModifiedDate", cursor);
				item.readTrackCount("trackCount", cursor);
				item.readDuration("duration", cursor);
				item.readPrefetchStatus("prefetchStatus", cursor);
				putItem(totalCount++, item);
			} while (cursor.moveToNext());
		}
	}
	
	
	@Override
	public int getCount() {
		int count = 0;
		
		// With caching on, a displayedItems list shorter than itemCache means a filtered subset is
		// shown, so its size is the count; a null displayedItems gives 0.
		if (cacheEnabled) {
			if (displayedItems != null) {
				if (displayedItems.size() < itemCache.size()) {
					
					count = displayedItems.size();
				} else {
					count = super.getCount();
				}
			}
		}else{
			count = super.getCount();
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		
		if (cacheEnabled) {
			if (displayedItems != null) {
				if (displayedItems.size() < itemCache.size()) {
					// valueAt treats the position as an index into the filtered entries, not as a
					// key.
					return displayedItems.valueAt(position);
				} else {
					return super.getItem(position);
				}
			}
		}else{
			return super.getItem(position);
		}
		
		// Reached only when caching is on and displayedItems is null.
		return null;
	}

	@Override
	public View getView(int position, View view, ViewGroup parentView) {
			
		view = createPlaylistRow(view);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		
		PlaylistItem item = null;
		
		// Same filtered-or-full choice as getItem, but the full path goes through getItemSafe.
		if (cacheEnabled) {
			if (displayedItems != null && displayedItems.size() < itemCache.size()) {
				item = (PlaylistItem)displayedItems.valueAt(position);
			} else {
				item = (PlaylistItem) super.getItemSafe(position);
			}
		}else{
			item = (PlaylistItem) super.getItemSafe(position);
		}
			
			
		// Set screen content
		holder.setText(3, item.getName());
		
		holder.setText(11, item.getLastModified());
		
		int trackCount = item.getTrackCount();
		// The int count is substituted into the LST_ITEM_SONGNUM_TXT format; for example, 12 fills
		// the pattern's number.
		String trackCountFormatted = String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), trackCount);				
		holder.setText(6, trackCountFormatted);

		holder.position = position;
        // The image is keyed by the playlist GUID rather than its image GUID, and loaded at the
        // PLAYLIST_SMALL size.
        loadImageWithSize(holder, item.getGuid(), listPosition, ImageSlot.PLAYLIST_SMALL, position);
		
		// Update bound object index for item click
		bindItemView(holder, position, false);
		
		Logger.debug("#### -- GetView prefetch - status: " + item.getPrefetchStatus());
		
		// Either offline check skips the status icon, so offline rows keep whatever visibility
		// createPlaylistRow left.
		if (SettingsManager.isOfflineMode(application.getApplicationContext())){
			//do nothing
			Logger.debug("offline", "");
		}else if (((QriocityMusicApplication)(application.getApplicationContext())).isOfflineMode() == true){
			//do nothing
			Logger.debug("User is moving to Online Mode");
		}else{	
		
		// In-progress prefetch and in-progress update show the download icon; paused, error and
		// partially prefetched show the error icon; completely prefetched shows the finish icon;
		// the three queued states show the wait icon; not available and in-progress unprefetch
		// leave the icon as it is.
		int prefetchStatus = item.getPrefetchStatus();
		if (prefetchStatus == PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH.getCode()) {
			// Visibility is set explicitly because a recycled row arrives with the icon hidden.
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_ico);
		}
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.PAUSED.getCode()) {
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
		}
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.ERROR.getCode()) {
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
		}
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.COMPLETELY_PREFETCHED.getCode()) {
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_finish_ico);
		}
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.QUEUED_FOR_PREFETCHING.getCode()) {
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_wait_ico);
		}
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.NOT_AVAILABLE.getCode()) {
			//nothing to do
			Logger.debug("#### -- GetView prefetch - status_Not_AVAILABLE: " + item.getPrefetchStatus());
		}
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.QUEUED_FOR_UNPREFETCHING.getCode()) {
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_wait_ico);
		}
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.QUEUED_FOR_UPDATING.getCode()) {
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_wait_ico);
		}	
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.PARTIALLY_PREFETCHED.getCode()) {
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
		}		
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH.getCode()) {
			//Do nothing
			Logger.debug("#### -- GetView prefetch - IN_PROGRESS_UNPREFETCH: " + item.getPrefetchStatus());
		}
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH.getCode()) {
			//Do nothing
			Logger.debug("#### -- GetView prefetch - IN_PROGRESS_UNPREFETCH: " + item.getPrefetchStatus());
		}
		// IN_PROGRESS_UPDATE
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.IN_PROGRESS_UPDATE.getCode()) {
			Logger.debug("#### -- GetView prefetch - IN_PROGRESS_UPDATE: " + item.getPrefetchStatus());
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_ico);
		}
		else if (prefetchStatus == PrefetchUtil.PrefetchStatus.PAUSED.getCode()) {
			downloadIcon.setVisibility(View.VISIBLE);
			downloadIcon.setBackgroundResource(R.drawable.list_download_error_ico);
		}
		}
		
		return view;
		
	}
	
	@Override
	public void onClick(View view) {
		// A negative tag position means the view carries no row index, so the click is ignored.
		int position = super.getTagPosition(view);
		if (position >= 0) {
			if (hasItemData(position) && loadingListener != null) {
				// this.getItem is used so that a click in a filtered list maps to the entry shown
				// at that position.
				Object object = this.getItem(position); 
				MediaItem item = (MediaItem) object;

				loadingListener.onItemAction(item, view);
			}
		}
		
	}


}
