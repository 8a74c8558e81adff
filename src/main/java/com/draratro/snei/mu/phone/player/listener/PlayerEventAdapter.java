package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.player.cache.TrackInfo2;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;

/**
 * Every method is empty, so subclasses override only the events they need, and all other events
 * are ignored.
 */
public class PlayerEventAdapter implements PlaybackEvent {

 @Override
 public void onTrackChanged(TrackInfo2 track) {
 }

 @Override
 public void onTrackEvent(TrackInfo2 track, PlayerEvent event) {
 }

 @Override
 public void onPlaybackEvent(ProgressState progress, PlayerEvent event) {
 }

 @Override
 public void onBufferingUpdate(boolean buffering) {
 }

 @Override
 public void onImageFetched(TrackInfo2 track) {
 }

 @Override
 public void onContentRefresh(PlayerEvent event) {
 }

 @Override
 public void refresh(boolean ready) {
 }

 @Override
 public void cancel() {
 }
}
