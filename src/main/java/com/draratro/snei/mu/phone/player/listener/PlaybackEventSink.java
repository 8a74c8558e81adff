package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;
import com.draratro.snei.mu.phone.player.cache.TrackInfo2;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;

/**
 * Receiver for track changes, track and progress events, errors and favorite-flag changes during
 * playback.
 */
public interface PlaybackEventSink {
 void onTrackChanged(TrackInfo2 track);

 void onTrackEvent(TrackInfo2 track, PlayerEvent event);

 void onProgress(ProgressState progress, PlayerEvent event);

 void onError(AppErrorType errorType, boolean finishActivity);

 void onTrackUpdated(TrackInfo2 newTrack);

 void onFlagChanged(boolean markAsFavorite);
}
