/*
 * Turns a drag-and-drop in the track list into a move request for the playlist and shows a moving
 * indicator in place of the list. List positions 0 and 1 are excluded, so a drop touching either
 * is ignored. Track indexes sent are the list positions minus 2.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistTrackMoveActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistTrackAdapter;
import com.draratro.snei.mu.phone.browser.util.DropListener;

class PlaylistTrackMoveListener
implements DropListener
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackMoveListener(ActivityMyLibraryPlaylistTrackHome trackHomeActivity)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
	}

	public void onItemDropped(int from, int to)
	{
	if(from<=1 || to<=1) {
		return;
	} else
	{
		// Moves are only sent while the loader's listener is a PlaylistTrackAdapter; with any
		// other listener the drop is dropped silently.
		if(!(trackHomeActivity.listLoader.getListener() instanceof PlaylistTrackAdapter))
			return;
	if(from != to)
		{
			// Example: dragging position 5 to position 3 sends a move of index 3 to index 1 for
			// this playlistId.
			PlaylistTrackMoveActionItem moveAction = new PlaylistTrackMoveActionItem(trackHomeActivity.playlistId, from - 2, to - 2);
			trackHomeActivity.runAction(moveAction);
			TextView loadingText = (TextView)trackHomeActivity.findViewById(com.draratro.snei.mu.phone.R.id.loading_indicator).findViewById(com.draratro.snei.mu.phone.R.id.loading_text);
			if(loadingText != null)
				loadingText.setText(com.draratro.snei.mu.phone.R.string.MOVING_TXT);
			// The list goes INVISIBLE, keeping its layout, while the moving indicator shows.
			trackHomeActivity.findViewById(com.draratro.snei.mu.phone.R.id.loading_indicator).setVisibility(View.VISIBLE);
			trackHomeActivity.findViewById(com.draratro.snei.mu.phone.R.id.listView).setVisibility(View.INVISIBLE);
		}
	}
	}
}
