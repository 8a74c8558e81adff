package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

/**
 * class for OnClickListener for browsing (opens overlay)
 */
class BrowseClickListener implements View.OnClickListener {
    final ActivityBrowseBase base;

    BrowseClickListener(ActivityBrowseBase base) {
        this.base = base;
    }

    @Override
    public void onClick(View v) {
        // Ignores which view was clicked; every click opens the about page.
        base.openAboutPage();
    }
}
