/*
 * Callbacks for a player screen: track changes and track or progress events with a PlayerEvent,
 * buffering on or off, a fetched track image, content refresh stages, and refresh or cancel
 * requests.
 */
package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;

public interface PlaybackEvent {
 void onTrackChanged(PlayerTrackInfo track);
 void onTrackEvent(PlayerTrackInfo track, PlayerEvent event);
 void onPlaybackEvent(ProgressState progress, PlayerEvent event);
 void onBufferingUpdate(boolean buffering);
 void onImageFetched(PlayerTrackInfo track);
 void onContentRefresh(PlayerEvent event);
 void refresh(boolean ready);
 void cancel();
}
