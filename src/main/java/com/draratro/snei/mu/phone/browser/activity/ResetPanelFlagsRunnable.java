/*
 * Clears the loaded flag on all six home grids, then calls refreshListLoader; each of the six grid
 * fields must be non-null here.
 */
package com.draratro.snei.mu.phone.browser.activity;

class ResetPanelFlagsRunnable implements Runnable {

  final ActivityHome activity;

  ResetPanelFlagsRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.recentChannelsGrid.loaded = false;
    activity.recentPlaylistsGrid.loaded = false;
    activity.recentlyAddedGrid.loaded = false;
    activity.newReleasesGrid.loaded = false;
    activity.youMightLikeGrid.loaded = false;
    activity.globalTopGrid.loaded = false;

    activity.refreshListLoader();
  }
}
