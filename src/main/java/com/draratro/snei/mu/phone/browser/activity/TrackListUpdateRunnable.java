/*
 * Refreshes the track list screen after a load. It notifies the current loader, shows and enables
 * the list, and hides the loading indicator and the empty view when the loader has items. It then
 * dismisses any progress dialog that is still showing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

/**
 * Runnable to show the updated track list
 *
 */
class TrackListUpdateRunnable implements Runnable {
    final ActivityMyLibraryPlayListTrack trackActivity;
    TrackListUpdateRunnable(ActivityMyLibraryPlayListTrack thisActivity) {
        trackActivity = thisActivity;
    }

    @Override
    public void run() {
        if (trackActivity.currentLoader != null)
            trackActivity.currentLoader.notifyDataSetChanged();
        View listView = trackActivity.findViewById(R.id.listView);
        if (listView != null)
            listView.setVisibility(View.VISIBLE);

        // The same view is looked up again, and the cast requires R.id.listView to be a ListView.
        ListView trackList = (ListView) trackActivity.findViewById(R.id.listView);
        // With zero items, or with no loader, the loading indicator and the empty view keep their
        // current visibility. The list is still shown and enabled below.
        if (trackActivity.currentLoader != null
                && ((AdapterBrowserBase) trackActivity.currentLoader).getItemCount() > 0) {
            View loadingIndicator = trackActivity.findViewById(R.id.loading_indicator);
            if (loadingIndicator != null && loadingIndicator.getVisibility() != View.GONE) {
                loadingIndicator.setVisibility(View.GONE);
            }

            View empty_item = trackActivity.findViewById(R.id.empty_item);
            if (empty_item != null && empty_item.getVisibility() != View.GONE) {
                empty_item.setVisibility(View.GONE);
            }
        }
        if (trackList != null) {
            trackList.setEnabled(true);
        }

        if (trackActivity.progressDialog != null && trackActivity.progressDialog.isShowing()) {
            trackActivity.progressDialog.dismiss();
        }
    }
}
