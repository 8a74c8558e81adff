/*
 * Refreshes the track screen after a load. It notifies the current loader, then shows and enables
 * the list. When the loader has items, it hides the loading indicator and the empty view. Finally
 * it dismisses the progress dialog if that is showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class PlaylistTrackHomeRefreshRunnable
implements Runnable
{

	final ActivityMyLibraryPlaylistTrackHome trackHomeActivity;

	PlaylistTrackHomeRefreshRunnable(ActivityMyLibraryPlaylistTrackHome trackHomeActivity)
	{
		super();
		this.trackHomeActivity = trackHomeActivity;
	}

	public void run()
	{
		if(trackHomeActivity.currentLoader != null) {
			trackHomeActivity.currentLoader.notifyDataSetChanged();
		}
		// The listView lookup is not null-checked, unlike the two views below, so the layout must
		// contain it. Setting VISIBLE here reverts the INVISIBLE state that
		// PlaylistTrackMoveListener sets.
		trackHomeActivity.findViewById(com.draratro.snei.mu.phone.R.id.listView).setVisibility(View.VISIBLE);
		((ListView)trackHomeActivity.findViewById(com.draratro.snei.mu.phone.R.id.listView)).setEnabled(true);

	// Requires currentLoader to be an AdapterBrowserBase; with no loader or zero items the loading and
	// empty views keep their state.
	if(trackHomeActivity.currentLoader != null && ((AdapterBrowserBase)trackHomeActivity.currentLoader).getItemCount() > 0) {
			View view = trackHomeActivity.findViewById(com.draratro.snei.mu.phone.R.id.loading_indicator);
			if(view != null)
				view.setVisibility(View.GONE);
			View emptyView = trackHomeActivity.findViewById(com.draratro.snei.mu.phone.R.id.empty_item);
			if(emptyView != null && emptyView.getVisibility() != View.GONE)
				emptyView.setVisibility(View.GONE);
		}

	// The progress dialog is closed regardless of the item count, so an empty result still ends
	// the wait.
	if(trackHomeActivity.progressDialog != null && trackHomeActivity.progressDialog.isShowing())
			trackHomeActivity.progressDialog.dismiss();
	}
}
