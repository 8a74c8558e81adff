/*
 * Runnable that redraws the album-common list, marks its adapter as having more results and
 * re-enables the list view; currentLoader must be an AdapterBrowserBase, or the cast throws.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class SearchAlbumCommonRefresher implements Runnable {
	final ActivitySearchAlbumCommon common;
	SearchAlbumCommonRefresher(ActivitySearchAlbumCommon common) {
		this.common = common;
	}

	@Override
	public void run() {
		common.currentLoader.notifyDataSetChanged();
		((AdapterBrowserBase)common.currentLoader).setHasMore(true);
		((ListView)common.findViewById(R.id.listView)).setEnabled(true);
	}
	
}
