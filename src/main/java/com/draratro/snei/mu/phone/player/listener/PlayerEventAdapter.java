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
 public void onTrackStarted(TrackInfo2 track) {
 }

 @Override
 public void onTrackEnded(TrackInfo2 track) {
 }

 @Override
 public void onTrackEvent(TrackInfo2 track, PlayerEvent event) {
 }

 @Override
 public void onProgressEvent(ProgressState progress, PlayerEvent event) {
 }

 @Override
 public void onReset() {

 }

 @Override
 public void onEvent(PlayerEvent event) {
 }

 @Override
 public void onStateChanged(boolean isLoading) {

 }

 @Override
 public void onFlagChanged(boolean isMarked) {

 }
}
