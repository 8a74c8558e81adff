/*
 * Page-change listener for the home grid. On deselection it sets showAll when the adapter is empty
 * and hides the content view; otherwise it reports the grid as loaded and shows the view.
 * Selection does nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class HomeGridClickListener implements PageChangeListener {
	final HomeGridLayout layout;
	HomeGridClickListener(HomeGridLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onPageSelected(int adapterType) {
    }

    @Override
    public void onPageDeselected(int adapterType) {
    	layout.showAll = (layout.adapter.getCount() == 0);
    	if (layout.adapter.getCount() == 0) {
    		layout.contentView.setVisibility(View.GONE);
    	}
    	else {
    		layout.notifyLoaded();
    		layout.contentView.setVisibility(View.VISIBLE);
    	}
    }
}
