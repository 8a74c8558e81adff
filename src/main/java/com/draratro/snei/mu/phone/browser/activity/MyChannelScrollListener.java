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
        // The adapter's loading flag is true during any scroll or fling and false only when
        // idle. On idle the list also redraws.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (this.activity.channelListAdapter != null) {
                this.activity.channelListAdapter.setLoading(false);
                this.activity.channelListAdapter.notifyDataSetChanged();
            }
            // The visible range is queried on idle even when no adapter is set.
            this.activity.handleQueryRequest(view, this.activity.listLoader);
        } else {
            if (this.activity.channelListAdapter != null) {
                this.activity.channelListAdapter.setLoading(true);
            }
        }

    }

}
