package com.draratro.snei.mu.phone.browser.activity;

/**
 * Clears every grid's refresh flag and then reloads the list.
 */
class ResetPanelFlagsRunnable implements Runnable {

  final ActivityHome activity;

  ResetPanelFlagsRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // None of the six grids is null-checked, so all must exist.
    activity.recentChannelsGrid.needsRefresh = false;
    activity.recentPlaylistsGrid.needsRefresh = false;
    activity.recentlyAddedGrid.needsRefresh = false;
    activity.newReleasesGrid.needsRefresh = false;
    activity.youMightLikeGrid.needsRefresh = false;
    activity.globalTopGrid.needsRefresh = false;

    activity.refreshListLoader();
  }
}
