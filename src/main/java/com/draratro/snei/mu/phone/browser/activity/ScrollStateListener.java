package com.draratro.snei.mu.phone.browser.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Scroll listener for the artist search list. Marks the adapter as loading while scrolling and
 * refreshes it once scrolling stops.
 * 
 */
class ScrollStateListener implements OnScrollListener {

    final ActivityMyChannel channel;

    ScrollStateListener(final ActivityMyChannel ch) {
        channel = ch;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisible, final int visibleCount, final int totalCount) {
    // NOP
    }

    /**
     * While the list moves, the adapter is flagged as loading. On idle the flag is cleared and the
     * rows redrawn.
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (channel.artistSearchAdapter != null) {
                channel.artistSearchAdapter.setLoading(false);
                channel.artistSearchAdapter.notifyDataSetChanged();
            }
            // handleQueryRequest runs on idle even when artistSearchAdapter is null.
            channel.handleQueryRequest(view, channel.browseSession);
        } else {
            if (channel.artistSearchAdapter != null) {
                channel.artistSearchAdapter.setLoading(true);
            }
        }
    }

}
