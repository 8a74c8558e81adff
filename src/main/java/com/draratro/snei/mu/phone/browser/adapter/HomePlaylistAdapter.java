/*
 * Shows playlists as thumbnails on the home screen, capped at the item limit from ActivityHome.
 * bindCursor appends cursor rows as PlaylistItems and reads a count from the first row into
 * selectedPosition. getView inflates a fresh row for each position, loads its artwork and, in
 * online mode, sets a download icon from the item's prefetch status. Taps on the artwork go to
 * PlaylistClickListener, which opens the playlist's tracks; taps on the spinner area come back to
 * onClick and are passed to loadingListener.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.player.util.CursorUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class HomePlaylistAdapter extends AdapterBrowserBase {
	Context	context=null;
	private int maxCount;

	public HomePlaylistAdapter(Application app, ResultListener l) {
		super(app, l);

		context = app.getApplicationContext();

        nullItem = new PlaylistItem("");

		listPosition = R.drawable.def_plst_ico;

		/*
		 * セッティング　データの取得数　設定
		 */
		maxCount = ActivityHome.getItemLimit();
	}

	@Override
	public void bindCursor(Cursor cur) {
		int index;
		int count;

		if (!hasFirstRow(cur)) {
			return;
		}

		// New items follow those already held. With 2 held, maxCount 4 and 5 rows, rows go to
		// indexes 2 and 3 and the loop ends at index 4; the first row is stored even when the
		// total is already at the limit.
		index = getTotalCount();

		do {
			PlaylistItem item = new PlaylistItem("");
			item.readName ("playlistName", cur);
			item.readGuid ("playlistGuid", cur);
			item.readImageGuid ("imageGuid", cur);
			item.readLastModified ("lastModifiedDate", cur);
			item.readTrackCount ("trackCount", cur);
			item.readDuration("duration", cur);
			item.readPrefetchStatus("prefetchStatus", cur);

			putItem(index, item);
			index++;
			/*
			 *  セッティング　データの取得数、制限
			 */
		}while (cur.moveToNext() && index < maxCount);

        // The loop leaves the cursor away from the first row, so it is moved back before the count
        // column is read.
        cur.moveToFirst();
        count = CursorUtil.getIntColumn("count", cur);
        selectedPosition = count;
	}

	@Override
	public int getCount() {
		int count = super.getCount();

		/*
		 * セッティング　データ取得数
		 */
		if (count > maxCount) {
			count = maxCount;
		}
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        final int LAYOUT_RESOURCE = R.layout.item_thumb;

		PlaylistItem item = (PlaylistItem) super.getItemSafe(position);

        // convertView is ignored and a new row is inflated on every call, so no holder state
        // carries over from a previously shown playlist.
        View row = inflateView(LAYOUT_RESOURCE);
        ItemViewHolder holder = new ItemViewHolder();
        holder.image = (MusicImageView) row.findViewById(R.id.artwork);
        holder.image.setPattern(ImagePattern.PLAYLIST, false);
        holder.image.setOnClickListener(imageClickListener);

        // Slot keys 3, 6, 12 and 19 must match the keys used with setText and getViewById below.
        holder.putView(3, row.findViewById(R.id.textview1));
        holder.putView(12, row.findViewById(R.id.spinner_layout));
        holder.putView(6, row.findViewById(R.id.textview2));
        holder.putView(19, row.findViewById(R.id.download_icon));
        row.setTag(holder);

		holder.image.setTag(item);
        holder.setText(3, item.getName());
        holder.setText(6, String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), item.getTrackCount()));
        holder.position = position;
        loadImageWithSize(holder, item.getGuid(), listPosition,ImageSlot.PLAYLIST_SMALL, position);

        holder.getViewById(12).setTag(item);
        // The adapter itself is the spinner's click listener, and onClick reads the item back from
        // this tag.
        holder.getViewById(12).setOnClickListener(this);

        // In offline mode the download icon keeps whatever visibility the layout gives it.
        if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
        	ImageView dllogo = (ImageView) holder.getViewById(19);
            Logger.debug("#### -- GetView prefetch - status: " + item.getPrefetchStatus());

        	//Set Visibility for some different prefeching status    
            switch (PrefetchStatus.fromCode(item.getPrefetchStatus())) {
            case IN_PROGRESS_PREFETCH:
            	dllogo.setVisibility(View.VISIBLE);
                dllogo.setBackgroundResource(R.drawable.list_download_ico);
                break;
			case QUEUED_FOR_UPDATING:
			case QUEUED_FOR_UNPREFETCHING:
				dllogo.setVisibility(View.VISIBLE);
				dllogo.setBackgroundResource(R.drawable.list_download_wait_ico);
				break;
			case QUEUED_FOR_PREFETCHING:
				dllogo.setVisibility(View.VISIBLE);
				dllogo.setBackgroundResource(R.drawable.list_download_wait_ico);
				break;				
			case COMPLETELY_PREFETCHED:
				dllogo.setVisibility(View.VISIBLE);
				dllogo.setBackgroundResource(R.drawable.list_download_finish_ico);
				break;
            case NOT_AVAILABLE:
                dllogo.setVisibility(View.GONE);
                Logger.debug("#### -- GetView prefetch - status_Not_AVAILABLE: " + item.getPrefetchStatus());            	
            	break;
            case PARTIALLY_PREFETCHED:
            case PAUSED:
            case ERROR:
                dllogo.setVisibility(View.VISIBLE);
                dllogo.setBackgroundResource(R.drawable.list_download_error_ico);
    	        break;
			case IN_PROGRESS_UPDATE:
				Logger.debug("#### -- GetView prefetch - IN_PROGRESS_UPDATE: " + item.getPrefetchStatus());            	
			
				dllogo.setVisibility(View.VISIBLE);
				dllogo.setBackgroundResource(R.drawable.list_download_ico);
				break;
			case IN_PROGRESS_UNPREFETCH:
				Logger.debug("#### -- GetView prefetch - IN_PROGRESS_UNPREFETCH: " + item.getPrefetchStatus());            	
            	break;
			default:
				break;
            }
        }
        updateSpinnerSize();

		return row;
	}

	@Override
	public void onClick(View view) {
        // Forwards the tapped playlist and its view to loadingListener; nothing happens when no
        // listener is set.
        PlaylistItem curItem = (PlaylistItem) view.getTag();
        if (loadingListener != null) {
            loadingListener.onItemAction(curItem, view);
        }
    }

	View.OnClickListener imageClickListener = new PlaylistClickListener (this);
}
