/*
 * Turns a tap on a home channel thumbnail into an item click on the GridView two levels above the
 * image, for the position tagged on that image.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.view.View;
import android.widget.GridView;

class HomeChannelClickListener implements View.OnClickListener {
    final HomeChannelAdapter adapter;

    HomeChannelClickListener(HomeChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        int position = (Integer) v.getTag();
        GridView parent = (GridView) v.getParent().getParent();
        // Subtracting the first visible position gives the child index among on-screen cells, for
        // example 7 minus 5 gives child 2.
        parent.performItemClick(parent.getChildAt(position - parent.getFirstVisiblePosition()), position, 0);
    }
}
