/*
 * Ends playback completely: it logs, sets the PlayerSettings ended flag to false, then calls
 * stopPlayerService. It clears the same flag as ErrorReceiver, but it also stops the service.
 */
package com.draratro.snei.mu.phone.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;

class StopPlaybackReceiver extends BroadcastReceiver {

  final PlayerService service;

  StopPlaybackReceiver(PlayerService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug("PlayerService.onReceive() - Receive broadcast to stop Playback");
    PlayerSettings.getInstance().setEnded(false);
    service.stopPlayerService();
  }

}
