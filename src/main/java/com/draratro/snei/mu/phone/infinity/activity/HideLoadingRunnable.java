package com.draratro.snei.mu.phone.infinity.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;

/** This runnable will hide the loading refresh view in the action bar. */
class HideLoadingRunnable implements Runnable {
    final ActivityTabRelatedTopSongs activity;

    HideLoadingRunnable(ActivityTabRelatedTopSongs activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted from onRequestSucceeded with runOnUiThread. The current layout must contain
        // loading_indicator.
        this.activity.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
    }
}
