/*
 * Gives the activity's playlist chooser the application context, then shows its selection list;
 * playlistChooser must be non-null when this runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

/**
 * Shows the playlist chooser; pageView must be non-null.
 */
class PlaylistRefreshRunnable implements Runnable {

  final HomePlaylistCreateListener owner;

  PlaylistRefreshRunnable(HomePlaylistCreateListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {

    owner.activity.playlistChooser.setContext(owner.activity.getApplicationContext());
    owner.activity.playlistChooser.showPlaylistSelection();
  }
}
