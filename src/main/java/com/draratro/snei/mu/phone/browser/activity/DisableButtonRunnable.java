/*
 * Disables the recent playlists heading and shows the error or loading state; does nothing while
 * the recent playlists grid is null.
 */
package com.draratro.snei.mu.phone.browser.activity;

class DisableButtonRunnable implements Runnable {

  final ActivityHome activity;

  DisableButtonRunnable(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    if (activity.recentPlaylistsGrid != null) {

      activity.recentPlaylistsGrid.headingLayout.setEnabled(false);
      activity.showErrorOrLoading();
    }
  }
}
