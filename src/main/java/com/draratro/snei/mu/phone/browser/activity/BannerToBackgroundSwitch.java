/*
 * When the grid reports it has loaded, hides the home loading icon and shows the home scroller in
 * its place.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class BannerToBackgroundSwitch implements OnGridLoadedListener {

    final ActivityHome home;

    BannerToBackgroundSwitch(final ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onLoaded() {
        this.home.loadingIcon.setVisibility(View.GONE);
        this.home.homeScroller.setVisibility(View.VISIBLE);
    }

}
