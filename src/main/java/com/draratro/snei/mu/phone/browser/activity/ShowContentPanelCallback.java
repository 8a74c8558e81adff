/*
 * Once a grid reports it has loaded, hides the loading icon and reveals the home scroller; both
 * views must already exist.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class ShowContentPanelCallback implements OnGridLoadedListener {

  final ActivityHome activity;

  ShowContentPanelCallback(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onLoaded() {
      activity.loadingIcon.setVisibility(View.GONE);
      activity.homeScroller.setVisibility(View.VISIBLE);
  }
}
