package com.draratro.snei.mu.phone.player.controller;

import android.app.Application;
import android.content.Context;

import com.draratro.snei.mu.phone.player.cache.TrackInfo2;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;

/**
 * Host side the player uses to reach the remote, application and context, and to report track
 * readiness and events.
 */
public interface PlaybackController {
 PlayerRemote getPlayerRemote();

 Application getApplication();

 Context getContext();

 public void finish();

 public void refreshState();

 void onTrackReady(TrackInfo2 track);

 void onTrackEvent(TrackInfo2 track, PlayerEvent event);

 public void stopPlayback();
}
