/*
 * Calls resolveTabBrowser on an ActivityMoreInfinity each time the view it is attached to is
 * clicked.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.view.View;

/**
 * Handler for the click event
 *
 */
class MoreInfinityClickListener implements View.OnClickListener {
    final ActivityMoreInfinity activity;

    MoreInfinityClickListener(ActivityMoreInfinity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resolveTabBrowser();
    }
}
