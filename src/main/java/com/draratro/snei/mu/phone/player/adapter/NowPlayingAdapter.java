/*
 * Binds now-playing rows in one of two modes chosen from the player's error code. When hasPlayer
 * holds, a row shows the current track if isPlaying; otherwise the row is cleared and given id -1.
 * Without a player, rows map onto the playback history so that the last row is the current history
 * index. refreshPosition sizes the list from the history index and queue size, capped near 100
 * history rows, and records countedIndex; advance then adds one row for each new history step. A
 * missing history item records its index, doubles the scale and turns on secondary loading.
 */
package com.draratro.snei.mu.phone.player.adapter;

import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlaybackController;
import com.draratro.snei.mu.phone.player.playlist.BasePlayerSession;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

public class NowPlayingAdapter extends PlayerListAdapter {

	
	public NowPlayingAdapter(PlaybackController controller,
			ResultListener listener, BasePlayerSession items, int layout) {
		super(controller, listener, items, layout);

        // Sizes the list right after construction: refresh gives one row for some error codes and
        // otherwise calls refreshPosition.
        refresh();
	}

	@Override
	protected View bindView(int position, View convertView) {
		View view = convertView;
        ViewHolder holder = null;
        PlayerRemote spi = null;
        PlayerTrackInfo tc = null;

        if (view == null) {
        	view = createView();
        }
        
        if ( view != null ) {
            holder = (ViewHolder) view.getTag();
            if ( controller != null ) spi = controller.getPlayerRemote();
            if ( spi != null ) tc = spi.getCurrentTrack();

            // A null holder also falls into the history branch, which guards each use of the
            // holder.
            if (hasPlayer() && holder != null ) {
                if (isPlaying() && tc != null) {

                    holder.titleView.setText(tc.title);
                    holder.artistView.setText(tc.artist);
                    holder.position = position;

                    loadImage(holder, tc.imageGuid, R.drawable.def_song_ico);

                    if ( holder.playIcon != null )holder.playIcon.setImageResource(R.drawable.playback_ico);

                    if (holder.timeView != null ) holder.timeView.setText(title);
                    playingView = view;
                    playingPosition = position;

                    if (holder.addButton != null) {
                        // The add button's id carries the track's index, which the touch listener
                        // passes to playItem.
                        holder.addButton.setId(tc.index);
                        holder.addButton.setOnTouchListener(null);
                        holder.addButton.setOnTouchListener(touchListener);
                    }
                    view.setId(position);
                } else {
                    clearViewHolder(holder);
                    clearAddButton(holder);
                    // Id -1 marks the row as cleared, so selectTrack ignores it.
                    view.setId(-1);
                }
            }
            else { // getting the history data...

                view.setId(position);

                // maps the list position onto the history index
                int hi = PlayerSettings.getInstance().getHistoryIndex();
                // Example: history index 50 with 11 rows maps position 0 to index 40 and position
                // 10 to index 50.
                int index = hi - itemCount + position + 1;

                // With no current track, np matches no index, so no row is marked as playing.
                int np =  tc != null ? tc.index : Integer.MIN_VALUE;

                PlayerTrackInfo tcNow = null;
                if( items != null ){
                    tcNow = items.getItem(index);
                }
                if (tcNow != null && holder != null && holder.titleView != null) {

                    holder.titleView.setText(tcNow.title);
                    holder.artistView.setText(tcNow.artist);
                    holder.position = position;
                    loadImage(holder, tcNow.imageGuid, R.drawable.def_song_ico);
                    // Only the row whose index equals the current track's index gets the play icon
                    // and elapsed title and becomes playingView.
                    if (np == index) {
                        if ( holder.playIcon != null ) {
                            holder.playIcon.setImageResource(R.drawable.playback_ico);
                            holder.playIcon.setVisibility(View.VISIBLE);
                        }

                        if (holder.timeView != null ) holder.timeView.setText(title);
                        playingView = view;
                        playingPosition = position;
                    }
                    else {
                        if ( holder.playIcon != null ) {
                            holder.playIcon.setImageResource(0);
                            holder.playIcon.setVisibility(View.GONE);
                        }
                        if ( holder.timeView != null ) holder.timeView.setText(null);
                    }
                } else {
                    // The item is not loaded yet, so the wanted index is recorded, the scale
                    // doubles, secondary loading is shown, and the row is cleared and marked -1.
                    missingPosition = index;

                    if (application != null)	ScreenIntentHelper.setSecondaryLoading(application.getApplicationContext(), true);
                    adjustScale(true);

                    if ( holder != null ) clearViewHolder(holder);
                    view.setId(-1);
                }

                if ( holder != null && holder.addButton != null) {
                    // Set even for a missing item, so a press asks playItem for that index, which
                    // does nothing while the item is null.
                    holder.addButton.setId(index);

                    holder.addButton.setOnTouchListener(null);
                    holder.addButton.setOnTouchListener(touchListener);
                }
            }
        }
		return view;	
	}
	
	
	
	/** The history index the count holds rows up to. */
	private int countedIndex;

	@Override
	public void advance() {
		// Each advance adds one row to the end of the list, for a track the count does not hold yet
		// (a refresh just before counted the current track already).
		if (PlayerSettings.getInstance().getHistoryIndex() > countedIndex) {
			// Example: countedIndex 50 and history index 51 add one row; a second call still at 51
			// adds none.
			itemCount++;
			countedIndex++;
		}
	}
	
	@Override
    public void refreshPosition() {
        int qSize = 0;
        // Cap on the number of history rows kept before the current track.
        int history = 100;
        PlayerSettings ps = PlayerSettings.getInstance();

        int hi = ps.getHistoryIndex();
        countedIndex = hi;

        qSize = ps.getQueueSize();
        // One row per history entry up to the index, plus the queue, plus one; history index 20
        // and queue 5 give 26 rows.
        itemCount = hi + qSize + 1;
        // Above 101 rows, the count shrinks to the history window, where num is how far the
        // history index runs past the current track's index (0 without a track). Example: index
        // 150 and current 30 give num 120 and 121 rows, while num 40 gives 101 rows.
        if (itemCount > history + 1) {
        	
        	int cp = 0;
        	PlayerTrackInfo ti = playerService.getCurrentTrack();
        	if ( ti != null ) cp = ti.index;
        	
            int num = hi - cp;
            
             if (num > 100) { //page max size here
                itemCount = num + 1;
             }
            else {
                itemCount = history + 1;
            }
        }
    }

}
