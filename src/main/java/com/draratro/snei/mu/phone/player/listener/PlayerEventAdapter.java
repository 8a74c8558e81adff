/*
 * Implements every PlaybackEvent callback as an empty method, so a listener can extend it and
 * override only the events it needs. Any callback it does not override is silently ignored.
 */
package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.controller.ProgressState;

public class PlayerEventAdapter implements PlaybackEvent {

 @Override
 public void onTrackChanged(PlayerTrackInfo track) {
 }

 @Override
 public void onTrackEvent(PlayerTrackInfo track, PlayerEvent event) {
 }

 @Override
 public void onPlaybackEvent(ProgressState progress, PlayerEvent event) {
 }

 @Override
 public void onBufferingUpdate(boolean buffering) {
 }

 @Override
 public void onImageFetched(PlayerTrackInfo track) {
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
