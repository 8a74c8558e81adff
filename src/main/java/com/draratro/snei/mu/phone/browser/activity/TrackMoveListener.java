/*
 * Drop handler for drag-reordering playlist tracks: a valid drop becomes a
 * PlaylistTrackMoveActionItem for the activity's playlist, and the list is then covered by the
 * loading indicator with the moving text.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.PlaylistTrackMoveActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistTrackAdapter;
import com.draratro.snei.mu.phone.browser.util.DropListener;

class TrackMoveListener implements DropListener {
	final ActivityMyLibraryPlayListTrack activity;

	TrackMoveListener(ActivityMyLibraryPlayListTrack activity) {
		this.activity = activity;
	}

	@Override
	public void onItemDropped(int from, int destination) {
		// Positions 0 and 1 are rejected, and so is a drop onto the same row. Otherwise both
		// values shift down by 2; for example, row 5 dropped on row 3 becomes a move from 3 to 1.
		if (from > 1 && destination > 1 && from != destination) {
			// The move is sent only while the loader's listener is a PlaylistTrackAdapter;
			// otherwise the drop is ignored.
			if (activity.listLoader.getListener() instanceof PlaylistTrackAdapter) {
				ActionItem actionItem = new PlaylistTrackMoveActionItem(
						activity.playlistId, from - 2, destination - 2);
				activity.executeAction(actionItem);
				View loadingIndicator = activity.findViewById(R.id.loading_indicator);
				TextView text = (TextView)loadingIndicator.findViewById(R.id.loading_text);
				if (text != null) {
					text.setText(R.string.MOVING_TXT);
				}
				activity.findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
				// INVISIBLE keeps the list's layout space, unlike GONE in the delete handler.
				activity.findViewById(R.id.listView).setVisibility(View.INVISIBLE);
			}
		}
	}
}
