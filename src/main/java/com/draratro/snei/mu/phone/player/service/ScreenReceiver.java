package com.draratro.snei.mu.phone.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;

/**
 * On screen on/off, pushes the current track to the lock-screen controls; updateRemoteMetadata
 * sends it only while the keyguard is locked.
 */
class ScreenReceiver extends BroadcastReceiver {

  final PlayerService service;

  ScreenReceiver(PlayerService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug("PlayerService.onReceive() - " + intent.getAction());
    if (service.currentTrack != null) {
      service.updateRemoteMetadata(service.currentTrack);
    }
  }

}
