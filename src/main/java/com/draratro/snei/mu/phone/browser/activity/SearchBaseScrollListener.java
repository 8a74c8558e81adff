/*
 * Scroll listener that sets the adapter's loading flag while the list moves. When scrolling stops,
 * it clears the flag, redraws and asks the activity to load more if needed.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SearchBaseScrollListener implements OnScrollListener {
	final ActivitySearchBase base;
	
	SearchBaseScrollListener(ActivitySearchBase base) {
		this.base = base;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// nothing
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any non-idle state, such as touch scrolling or a fling, sets loading to true; only idle
		// clears it and triggers the load check.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (base.currentLoader != null) {
				base.currentLoader.setLoading(false);
				base.currentLoader.notifyDataSetChanged();
			}
			base.loadMoreIfNeeded(view);
		}
		else {
			if (base.currentLoader != null) {
				base.currentLoader.setLoading(true);
			}
		}
	}
}
