package com.draratro.snei.mu.phone.browser.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MyChannelScrollListener implements OnScrollListener {

    final ActivityMyChannel activity;

    MyChannelScrollListener(final ActivityMyChannel activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(final AbsListView view,
            final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view,
            final int scrollState) {
        // The adapter's scrolling flag is true during any scroll or fling and false only when
        // idle. On idle the list also redraws.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.setScrolling(false);
                this.activity.listAdapter.notifyDataSetChanged();
            }
            // Visible items are updated on idle even when no adapter is set.
            this.activity.updateVisibleItems(view, this.activity.items);
        } else {
            if (this.activity.listAdapter != null) {
                this.activity.listAdapter.setScrolling(true);
            }
        }

    }

}
