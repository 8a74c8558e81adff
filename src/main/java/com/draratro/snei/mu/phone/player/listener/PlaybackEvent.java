package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.player.cache.TrackInfo2;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;

/**
 * Playback lifecycle callbacks; PlayerEventAdapter gives empty versions of all of them.
 */
public interface PlaybackEvent {
 void onTrackStarted(TrackInfo2 track);

 void onTrackEnded(TrackInfo2 track);

 void onTrackEvent(TrackInfo2 track, PlayerEvent event);

 void onProgressEvent(ProgressState progress, PlayerEvent event);

 void onReset();

 void onEvent(PlayerEvent event);

 void onStateChanged(boolean isLoading);

 void onFlagChanged(boolean isMarked);
}
