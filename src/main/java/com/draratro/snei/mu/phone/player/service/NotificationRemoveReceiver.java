package com.draratro.snei.mu.phone.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Receives the delete intent of the player notification. The service registers it once while it
 * posts notifications, and again after the user removed one.
 */
class NotificationRemoveReceiver extends BroadcastReceiver {

  final PlayerService service;

  NotificationRemoveReceiver(PlayerService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug("PlayerService.onReceive() - notification removed by the user");
    service.unregisterReceiver(this);
    service.notificationReceiverRegistered = false;
  }

}
