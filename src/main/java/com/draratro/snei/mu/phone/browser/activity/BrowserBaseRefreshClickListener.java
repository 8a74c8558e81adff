/*
 * Click listener that toggles the browser activity's sliding menu for any view it is attached to;
 * the clicked view is never read.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class BrowserBaseRefreshClickListener implements View.OnClickListener {
	final ActivityBrowserBase base;
	BrowserBaseRefreshClickListener(ActivityBrowserBase base) {
		this.base = base;
	}

	@Override
	public void onClick(View v) {
		base.toggleSlidingMenu();
	}
	
}
