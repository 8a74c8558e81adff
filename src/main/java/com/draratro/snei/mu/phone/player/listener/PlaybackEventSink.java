package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;
import com.draratro.snei.mu.phone.player.cache.TrackInfo2;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;

/**
 * Receiver for track changes, the reserved next track, track and progress events, errors and
 * buffering changes during playback.
 */
public interface PlaybackEventSink {
 void onTrackPlaybackInit(TrackInfo2 track);
 void onNextTrackReserved(TrackInfo2 track);
 void notifyTrackEvent(TrackInfo2 track, PlayerEvent event);
 void onPlaybackEvent(ProgressState progress, PlayerEvent event);
 void onPlaybackError(AppErrorType errorType, boolean finishActivity);
 void onBufferingUpdate(boolean bufferStatus);
}
