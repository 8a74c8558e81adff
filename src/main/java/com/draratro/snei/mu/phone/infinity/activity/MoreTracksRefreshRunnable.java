/*
 * Re-reads the search adapter's cursor data, then notifies its observers; the notify comes after
 * the load so the views redraw from the reloaded data.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.phone.browser.adapter.SearchCloudAdapter;

class MoreTracksRefreshRunnable implements Runnable {
    final ActivityMoreTracksInfinity activity;

    MoreTracksRefreshRunnable(ActivityMoreTracksInfinity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchCloudAdapter adapter = (SearchCloudAdapter) activity.listLoader.getListener();
        adapter.loadCursorData();
        adapter.notifyDataSetChanged();
    }
}
