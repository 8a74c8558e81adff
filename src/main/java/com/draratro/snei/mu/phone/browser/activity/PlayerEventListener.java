/*
 * Listens for player events; when the playing track changes, it first runs the base adapter's
 * handling and then reloads the activity's background image.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.listener.PlayerEventAdapter;

class PlayerEventListener extends PlayerEventAdapter {

  final ActivityHome activity;

  PlayerEventListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onTrackChanged(PlayerTrackInfo track) {
    super.onTrackChanged(track);
    activity.loadBackgroundImage();
  }
}
