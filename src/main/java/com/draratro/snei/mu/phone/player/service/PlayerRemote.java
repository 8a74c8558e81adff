/*
 * Control surface of the player service as seen by callers holding it through
 * PlayerServiceConnection. It covers choosing a track collection and index, transport commands,
 * play-state access, listener registration, widget and notification upkeep, and lifecycle calls. A
 * caller's handle is valid only between connect and disconnect, since the connection sets its
 * reference to null on disconnect.
 */
package com.draratro.snei.mu.phone.player.service;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.listener.PlaybackEvent;
import com.draratro.snei.mu.phone.smartextension.PlayerEventListener;

public interface PlayerRemote {

  void removeServiceListener();

  void play(int index);

  void setTrackCollection(int collectionType, String collectionCode, boolean songFeed,
      boolean shuffle, int index, String trackGuid, String searchKey,
      boolean isNowPlayingInvoked, boolean autoPlay);

  /**
   * Takes the same arguments as the nine-argument form, plus acceptWithoutCollectionChange.
   */
  void setTrackCollection(int collectionType, String collectionCode, boolean songFeed,
      boolean shuffle, int index, String trackGuid, String searchKey,
      boolean isNowPlayingInvoked, boolean autoPlay, boolean acceptWithoutCollectionChange);

  void setTrackData(SparseArray trackData, int index);

  void setPlayerListener(PlaybackEvent uiListener);

  void setPlayerEventListener(PlayerEventListener listener);

  void setCollectionCode(String currentlyActive);

  long seek(int index);

  void clearPendingListener();

  void setStationCode(String currentlyActive);

  void setPlaybackPending(boolean state);

  boolean addPlayerListener(PlaybackEvent pl);

  Bitmap getAlbumArt(PlayerTrackInfo currentTrack);

  void pause();

  void initializePlayback(int index);

  boolean removePlayerListener(PlaybackEvent pl);

  void stop();

  void initTrack(int rowIndex);

  void updateWidgetTrack(PlayerTrackInfo currentTrack);

  void removeNotification();

  boolean hasNext(int index);

  /**
   * Also reached directly on PlayerService by the focus listener on focus gain and by the signal
   * listener when GSM strength is above 20.
   */
  void resume();

  boolean hasPrevious(int index);

  /**
   * Code in this package treats 4 and 5 as distinct states: the focus listener pauses only on 4,
   * and the widget shows paused only on 5.
   */
  int getPlayState();

  PlayerTrackInfo getCurrentTrack();

  String getCollectionCode();

  String getCollectionName();

  void setCollectionName(String name);

  String getGenreName();

  void setGenreName(String name);

  void setPlayState(int state);

  void seekStart();

  void next();

  void previous();

  void removePlayerEventListener();

  String getStationCode();

  void releasePlaybackManager();

  void goToBackground();

  void resetPlayerService();

}
