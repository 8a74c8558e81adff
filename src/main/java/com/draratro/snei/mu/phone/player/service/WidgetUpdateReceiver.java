/*
 * Refreshes the service's widget when a broadcast carries command "widgetupdate". It picks a
 * widget mode from the track cursor and the offline setting, sets play or pause, then pushes the
 * current track's artist, title and small cover. On every broadcast, whatever the command, it
 * first creates the service's ToastNotifier if it is missing and rebinds it to the application
 * context.
 */
package com.draratro.snei.mu.phone.player.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.phone.player.appwidget.WidgetMode;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.ToastNotifier;

class WidgetUpdateReceiver extends BroadcastReceiver {

  final PlayerService service;

  WidgetUpdateReceiver(PlayerService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (service.controller == null) {
      service.controller = new ToastNotifier();
    }
    service.controller.setContext(service.application.getApplicationContext());
    // Any other command, or none, stops after the notifier setup.
    String command = intent.getStringExtra("command");
    if ("widgetupdate".equals(command)) {
      // Outside channel mode the mode is OTHER. In channel mode it is FAVORITE_CHANNEL when
      // offline and NORMAL_CHANNEL otherwise, so DEFAULT is always overwritten.
      WidgetMode mode = WidgetMode.DEFAULT;
      if (TrackCursorManager.getInstance(service.application.getApplicationContext()).isChannelMode()) {
        if (PlayerSettings.getInstance().isOffline()) {
          mode = WidgetMode.FAVORITE_CHANNEL;
        } else {
          mode = WidgetMode.NORMAL_CHANNEL;
        }
      } else {
        mode = WidgetMode.OTHER;
      }
      service.widget.setMode(mode);
      // Only state 5 (paused) shows the widget paused; every other state shows it playing.
      if (service.getPlayState() == 5) {
        service.widget.pause();
      } else {
        service.widget.play();
      }
      PlayerTrackInfo trackinfo = service.currentTrack;
      if (trackinfo != null) {
        // Artist and cover are set even when the title is null. The widget is redrawn only when
        // the title is present.
        service.widget.setTrackInfo(trackinfo.artist, trackinfo.title, service.smallCover);
        if (trackinfo.title != null) {
          service.widget.update();
        }
      }
    }
  }

}
