/*
 * Handles clicks on the channel play button, which onResume attaches, by asking the activity to
 * register an artist channel through updateTabBrowser.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.view.View;

/**
 * Click listener for the buttons
 * 
 */
class ChannelPlayClickListener implements View.OnClickListener {
    final ActivityTabRelatedTopSongs activity;

    ChannelPlayClickListener(ActivityTabRelatedTopSongs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateTabBrowser();
    }
}
