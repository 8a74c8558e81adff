/*
 * Runnable that starts the search activity's list loader by calling execute.
 */
package com.draratro.snei.mu.phone.browser.activity;

class SearchBaseRefreshTask implements Runnable {
	final ActivitySearchBase base;
	SearchBaseRefreshTask(ActivitySearchBase base) {
		this.base = base;
	}
	
	@Override
	public void run() {
		base.listLoader.execute();
	}
	
}
