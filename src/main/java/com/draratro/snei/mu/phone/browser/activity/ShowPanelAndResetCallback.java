package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

/**
 * Shows the content and hides the loader, and also clears queuePending.
 */
class ShowPanelAndResetCallback implements Refreshable {

  final ActivityHome activity;

  ShowPanelAndResetCallback(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void refresh() {
      activity.loadingIndicator.setVisibility(View.GONE);
      activity.contentView.setVisibility(View.VISIBLE);
      activity.queuePending = false;
  }
}
