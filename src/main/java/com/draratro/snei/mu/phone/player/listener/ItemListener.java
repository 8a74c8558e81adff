package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.player.cache.TrackInfo2;

/**
 * Told which track becomes the next item.
 */
public interface ItemListener {
 public void onItemChanged(TrackInfo2 nextTrack);
}
