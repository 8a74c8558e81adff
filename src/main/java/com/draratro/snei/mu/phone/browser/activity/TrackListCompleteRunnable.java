/*
 * Finishes the owner's screen when loading ends with no items: it redraws the list, hides the
 * loading indicator, resets the shortcut icon and shows the empty state; with items present it
 * does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

/**
 * Track list complete runnable.
 */
class TrackListCompleteRunnable implements Runnable {
	final ActivityMyLibraryTrack owner;

	TrackListCompleteRunnable(final ActivityMyLibraryTrack owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.getItemCount() == 0) {
			this.owner.currentLoader.notifyDataSetChanged();
			this.owner.hideLoadingIndicator();
			this.owner.resetShortcutIcon();
			this.owner.updateEmptyState();
			// With caching on, the search field is hidden too, as there is nothing to filter.
			if (AdapterBrowserBase.cacheEnabled) {
				this.owner.searchField.setVisibility(View.GONE);
			}
		}
	}
}
