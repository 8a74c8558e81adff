/*
 * Forwards every click on the view it is attached to to the activity's updateTabBrowser(); which
 * view was clicked is not read.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.view.View;

class TabRelatedArtistClickListener implements View.OnClickListener {
    final ActivityTabRelatedArtist activity;

    TabRelatedArtistClickListener(ActivityTabRelatedArtist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateTabBrowser();
    }
}
