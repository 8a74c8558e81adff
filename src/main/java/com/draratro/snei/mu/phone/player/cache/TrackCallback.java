package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

/**
 * Callback receiving the requested tracks from the cache
 */
public interface TrackCallback {

    /** Requested track is ready */
    public void onTrackReady(PlayerTrackInfo current);
    /** Loading the requested track failed */
    public void onStatusChanged(PlayerEvent status);
}
