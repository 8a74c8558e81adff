package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.player.cache.TrackInfo2;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;

/**
 * Playback lifecycle callbacks; PlayerEventAdapter gives empty versions of all of them.
 */
public interface PlaybackEvent {
 void onTrackChanged(TrackInfo2 track);
 void onTrackEvent(TrackInfo2 track, PlayerEvent event);
 void onPlaybackEvent(ProgressState progress, PlayerEvent event);
 void onBufferingUpdate(boolean buffering);
 void onImageFetched(TrackInfo2 track);
 void onContentRefresh(PlayerEvent event);
 void refresh(boolean ready);
 void cancel();
}
