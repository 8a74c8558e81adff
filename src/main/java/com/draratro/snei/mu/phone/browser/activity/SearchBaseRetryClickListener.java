/*
 * Click listener that reruns the search with the activity's stored searchKey; the clicked view is
 * never read.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class SearchBaseRetryClickListener implements View.OnClickListener {
	final ActivitySearchBase base;
	SearchBaseRetryClickListener(ActivitySearchBase base) {
		this.base = base;
	}
    public void onClick(View v) {
    	base.launchSearch(base.searchKey);
    }
	
}
