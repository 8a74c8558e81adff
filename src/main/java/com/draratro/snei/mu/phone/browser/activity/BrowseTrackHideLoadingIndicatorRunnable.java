package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;

/**
 * Hide the loading indicator.
 *
 */
class BrowseTrackHideLoadingIndicatorRunnable implements Runnable {
    final ActivityBrowseTrack activity;

    /**
     * @param activity Reference to the containing Activity.
     */
    BrowseTrackHideLoadingIndicatorRunnable(ActivityBrowseTrack activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // GONE also frees the indicator's layout space. This throws if the current layout has no
        // loading_indicator view.
        activity.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
    }
}
