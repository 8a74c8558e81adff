package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.phone.browser.adapter.SearchCloudAdapter;

class MoreTracksRefreshRunnable implements Runnable {
    final ActivityMoreTracksInfinity activity;

    MoreTracksRefreshRunnable(ActivityMoreTracksInfinity activitymoretracksinfinity) {
        activity = activitymoretracksinfinity;
    }

    @Override
    public void run() {
        // The loader's adapter must be a SearchCloudAdapter; cursor data is reloaded before the
        // notify so the redraw sees new rows.
        SearchCloudAdapter searchcloudadapter = (SearchCloudAdapter) activity.listLoader.getListener();
        searchcloudadapter.loadCursorData();
        searchcloudadapter.notifyDataSetChanged();
    }
}
