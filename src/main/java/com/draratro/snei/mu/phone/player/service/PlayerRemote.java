package com.draratro.snei.mu.phone.player.service;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.draratro.snei.mu.phone.player.cache.TrackInfo2;
import com.draratro.snei.mu.phone.player.listener.PlaybackEvent;
import com.draratro.snei.mu.phone.smartextension.PlayerEventListener;

/**
 * Playback operations a bound client calls on the player service. PlayerServiceConnection hands
 * the service out through this type.
 */
public interface PlayerRemote {

  boolean canPlay(int index);

  void clearQueue();

  Bitmap createCover(TrackInfo2 track);

  String getCollectionCode();

  TrackInfo2 getCurrentTrack();

  long getDuration(int position);

  int getState();

  String getStationCode();

  boolean isPlayable(int index);

  void pause();

  void play();

  void playAt(int index);

  void previous();

  void refresh();

  void release();

  void restart();

  void resume();

  void addListener(PlayerEventListener listener);

  void seek(int position);

  void setCursors(SparseArray cursors, int index);

  void setOffline(boolean offline);

  void setQuery(String query);

  void setRepeatMode(int mode);

  void setStatusText(String text);

  void shuffle();

  void startPlayback(int index, String collectionCode, boolean channelMode,
      boolean autoPlay, int type, String query, String title, boolean shuffle, boolean refresh);

  /**
   * Takes the same arguments as the nine-argument form, plus an offline flag.
   */
  void startPlayback(int index, String collectionCode, boolean channelMode,
      boolean autoPlay, int type, String query, String title, boolean shuffle, boolean refresh,
      boolean offline);

  void next();

  void stop();

  void shutdown();

  void postEvent(PlaybackEvent event);

}
