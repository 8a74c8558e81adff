/*
 * Refreshes the controller's action bar on every tab switch; the tab id passed in is ignored.
 */
package com.draratro.snei.mu.phone.slidingmenu;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final SlidingMenuController controller;

	TabChangeListener(SlidingMenuController c) {
		controller = c;
	}

	@Override
	public void onTabChanged(String tabId) {
		controller.updateActionBar();
	}
}
