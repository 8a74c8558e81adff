package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;

/**
 * Receiver for track changes, the reserved next track, track and progress events, errors and
 * buffering changes during playback.
 */
public interface PlaybackEventSink {
 void onTrackPlaybackInit(PlayerTrackInfo track);
 void onNextTrackReserved(PlayerTrackInfo track);
 void notifyTrackEvent(PlayerTrackInfo track, PlayerEvent event);
 void onPlaybackEvent(ProgressState progress, PlayerEvent event);
 void onPlaybackError(AppErrorType errorType, boolean finishActivity);
 void onBufferingUpdate(boolean bufferStatus);
}
