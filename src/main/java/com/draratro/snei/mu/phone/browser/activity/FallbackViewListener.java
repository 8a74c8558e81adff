/*
 * Grid-loaded callback that hides the home loading icon and shows the home scroller in its place.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class FallbackViewListener implements OnGridLoadedListener {
    final ActivityHome home;

    FallbackViewListener(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onLoaded() {
        home.loadingIcon.setVisibility(View.GONE);
        home.homeScroller.setVisibility(View.VISIBLE);
    }
}
