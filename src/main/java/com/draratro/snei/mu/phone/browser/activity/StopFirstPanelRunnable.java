/*
 * Restarts loading of the recent playlists grid: clears its loaded flag, resets its adapter, and
 * executes recentPlaylistsAction if present. A null grid skips everything.
 */
package com.draratro.snei.mu.phone.browser.activity;

class StopFirstPanelRunnable implements Runnable {

  final ActivityHome activity;

  StopFirstPanelRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    if (activity.recentPlaylistsGrid != null) {
      activity.recentPlaylistsGrid.loaded = false;
      activity.recentPlaylistsGrid.adapter.reset();      
      if (activity.recentPlaylistsAction != null) {
        activity.recentPlaylistsAction.execute();
      }
    }
  }
}
