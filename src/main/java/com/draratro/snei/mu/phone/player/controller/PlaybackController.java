package com.draratro.snei.mu.phone.player.controller;

import android.app.Application;
import android.content.Context;

import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;

/**
 * Host side the player uses to reach the remote, application and context, to report track
 * events, to show the options of a track of the queue, to play the next one, to close the player
 * when there is nothing to play, and to show or dismiss the note that the list is being refreshed.
 */
public interface PlaybackController {
 PlayerRemote getPlayerRemote();
 Application getApplication();
 Context getContext();
 public void finish();
 void notifyPlaybackEvent(PlayerTrackInfo track, PlayerEvent event);
 void showTrackDialog(PlayerTrackInfo track);
 void playNext();
 void onFinishRequested();
 void showPagingError();
 void dismissPagingError();
}
