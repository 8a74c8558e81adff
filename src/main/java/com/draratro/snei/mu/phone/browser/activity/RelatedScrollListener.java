package com.draratro.snei.mu.phone.browser.activity;

import android.widget.AbsListView;

/**
 * Related page scroll listener.
 */
class RelatedScrollListener implements AbsListView.OnScrollListener {
	final ActivityRelatedBase owner;

	RelatedScrollListener(final ActivityRelatedBase owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Do nothing
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter is marked loading while scrolling, then cleared and redrawn on idle.
		// loadMoreIfNeeded runs even without an adapter.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// scrolling is idle.
			if (owner.currentLoader != null) {
				owner.currentLoader.setLoading(false);
				owner.currentLoader.notifyDataSetChanged();
			}
			owner.loadMoreIfNeeded(view);
		} else {
			// scrolling is not idle any more.
			if (owner.currentLoader != null) {
				owner.currentLoader.setLoading(true);
			}
		}
	}
}
