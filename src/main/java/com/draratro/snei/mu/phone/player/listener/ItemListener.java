/*
 * Receives the next track when the player's current item changes.
 */
package com.draratro.snei.mu.phone.player.listener;

import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;

public interface ItemListener {
 public void onItemChanged(PlayerTrackInfo nextTrack);
}
