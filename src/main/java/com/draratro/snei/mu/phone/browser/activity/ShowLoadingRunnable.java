/*
 * Puts the playlist screen into its loading state after a delete is confirmed: the indicator
 * appears and the list is hidden and disabled, the reverse of ListRefreshCompleteRunnable.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class ShowLoadingRunnable implements Runnable {
	/**
	 * Reached through the delete listener to get its activity.
	 */
	final PlaylistDeleteClickListener parent;

	ShowLoadingRunnable(PlaylistDeleteClickListener parent) {
		this.parent = parent;
	}

	public void run() {

		View loadingIndicator = parent.activity.findViewById(
				R.id.loading_indicator);
		// Show the loading indicator
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.VISIBLE);
		}

		View listView = parent.activity.findViewById(
				R.id.listView);
		// Hide the list
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
		((ListView) parent.activity.findViewById(
				R.id.listView)).setEnabled(false);
	}
}
