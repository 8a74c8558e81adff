package com.draratro.snei.mu.phone.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Keeps the track data the player screen broadcasts before it starts the service (extras
 * trackcount, key, artworkguid, isPerformanceActive); the cache fetch reads them from startIntent.
 */
class TrackDataReceiver extends BroadcastReceiver {

  final PlayerService service;

  TrackDataReceiver(PlayerService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.draratro.snei.mu.phone.player.activity.TRACK_DATA".equals(intent.getAction())) {
      Logger.debug("PlayerService.onReceive() - track data: " + intent.getStringExtra("trackcount"));
      service.startIntent = intent;
    }
  }

}
