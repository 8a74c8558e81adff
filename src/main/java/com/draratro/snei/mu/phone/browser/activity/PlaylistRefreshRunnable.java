package com.draratro.snei.mu.phone.browser.activity;

/**
 * Shows the playlist chooser; playlistDialog must be non-null.
 */
class PlaylistRefreshRunnable implements Runnable {

  final PlaylistCreateListener2 owner;

  PlaylistRefreshRunnable(PlaylistCreateListener2 owner) {
    this.owner = owner;
  }

  @Override
  public void run() {

    owner.activity.playlistDialog.setContext(owner.activity.getApplicationContext());
    owner.activity.playlistDialog.show2();
  }
}
