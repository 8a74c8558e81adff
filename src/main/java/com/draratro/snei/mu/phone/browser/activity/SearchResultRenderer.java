package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class SearchResultRenderer implements Runnable {
	final ActivitySearchResultBase base;

	SearchResultRenderer(ActivitySearchResultBase base) {
		this.base = base;
	}

	/**
	 * Passes the adapter's item count to updateCountText; currentLoader must be an
	 * AdapterBrowserBase.
	 */
	public void run() {
		base.updateCountText(((AdapterBrowserBase) base.currentLoader).getItemCount());
	}
}
