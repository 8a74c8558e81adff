package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

/**
 * Shows the content and hides the loader, and also clears queuePending.
 */
class ShowPanelAndResetCallback implements OnGridLoadedListener {

  final ActivityHome activity;

  ShowPanelAndResetCallback(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onLoaded() {
      activity.loadingIndicator.setVisibility(View.GONE);
      activity.contentView.setVisibility(View.VISIBLE);
      activity.queuePending = false;
  }
}
