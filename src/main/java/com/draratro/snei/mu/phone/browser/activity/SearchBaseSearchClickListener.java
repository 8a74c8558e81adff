/*
 * Click listener that calls the activity's onSearchRequested; the clicked view is never read.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class SearchBaseSearchClickListener implements View.OnClickListener {
	final ActivitySearchBase base;
	SearchBaseSearchClickListener(ActivitySearchBase base) {
		this.base = base;
	}

	public void onClick(View v) {
    	base.onSearchRequested();
    }
	
}
