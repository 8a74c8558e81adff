/*
 * Hides the loading icon and shows the home scroller when a grid reports it has loaded.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class ShowPanelCallback implements OnGridLoadedListener {

  final ActivityHome activity;

  ShowPanelCallback(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onLoaded() {
      activity.loadingIcon.setVisibility(View.GONE);
      activity.homeScroller.setVisibility(View.VISIBLE);
  }
}
