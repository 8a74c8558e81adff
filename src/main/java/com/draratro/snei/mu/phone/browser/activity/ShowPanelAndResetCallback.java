/*
 * When a grid finishes loading, swaps the loading icon for the home scroller and clears
 * queuePending on the activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

class ShowPanelAndResetCallback implements OnGridLoadedListener {

  final ActivityHome activity;

  ShowPanelAndResetCallback(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onLoaded() {
      activity.loadingIcon.setVisibility(View.GONE);
      activity.homeScroller.setVisibility(View.VISIBLE);
      activity.queuePending = false;
  }
}
