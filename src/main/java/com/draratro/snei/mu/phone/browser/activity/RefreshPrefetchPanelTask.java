/*
 * Runnable that resets the activity's currentLoader. The loader must be an AdapterBrowserBase, or
 * the cast throws ClassCastException.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

/**
 * Resets the current loader
 */
class RefreshPrefetchPanelTask implements Runnable{
	final ActivityMyLibraryPlayList activity;
	RefreshPrefetchPanelTask(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		((AdapterBrowserBase) activity.currentLoader).reset();
	}
	
}
