/*
 * Turns a tap on a channel cell's image into an item click on the enclosing GridView, using the
 * position tag that ChannelAdapter's getView puts on the image.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.view.View;
import android.widget.GridView;

class ChannelItemClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;

    ChannelItemClickListener(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        int position = (Integer) v.getTag();
        GridView parent = (GridView) v.getParent().getParent();
        // The child index is counted from the first visible cell: position 12 with first visible
        // position 8 gives child 4.
        parent.performItemClick(parent.getChildAt(position - parent.getFirstVisiblePosition()), position, 0);
    }
}
