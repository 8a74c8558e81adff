/*
 * Runnable that redraws the track-common list adapter, marks it as having more results, then
 * re-enables the list view for input.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;

class SearchTrackCommonRefresher implements Runnable {
	final ActivitySearchTrackCommon common;
	SearchTrackCommonRefresher(ActivitySearchTrackCommon common) {
		this.common = common;
	}

	@Override
	public void run() {
		common.listAdapter.notifyDataSetChanged();
		common.listAdapter.setHasMore(true);
		((ListView)common.findViewById(R.id.listView)).setEnabled(true);
	}
	
}
