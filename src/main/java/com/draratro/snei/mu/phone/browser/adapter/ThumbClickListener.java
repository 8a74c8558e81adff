package com.draratro.snei.mu.phone.browser.adapter;

import android.view.View;
import android.widget.GridView;

/**
 * Click listener for the artwork; forwards the click to the grid item.
 *
 */
class ThumbClickListener implements View.OnClickListener {
    /**
     * The adapter whose grid items receive the forwarded clicks.
     */
    final TrackThumbAdapter adapter;

    ThumbClickListener(TrackThumbAdapter listAdapter){
    	adapter=listAdapter;
    }

	/**
	 * The tag must be the Integer position set in getView. The artwork's grandparent must be a
	 * GridView, or the cast throws.
	 */
	@Override
	public void onClick(View v) {
		// get position
		 int position=((Integer)v.getTag()).intValue(); 
		 // the grid view is two levels up from the artwork.
		 GridView grid=(GridView)v.getParent().getParent();
		 // call the click on the grid view.
		 grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
	}
}
