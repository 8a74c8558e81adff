/*
 * Sets the home grid's height once, from the first measured row height; after that, the layout's
 * loaded flag makes every later call do nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.widget.LinearLayout;

class HomeGridItemListener implements RowHeightListener {
	final HomeGridLayout layout;
	HomeGridItemListener(HomeGridLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onRowHeightComputed(int h) {
		if (!layout.loaded) {
			// more than half of the item limit needs two rows
			if (layout.adapter.getCount() > ActivityHome.getItemLimit() / 2) {
				// Two rows plus a 12dp gap, so rows of 100px give 200px plus 12dp before the 6dp
				// padding below.
				h = h * 2 + layout.dpToPx(12);
			}
			h += layout.dpToPx(6);
			layout.gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
			layout.loaded = true;
		}
	}
}
