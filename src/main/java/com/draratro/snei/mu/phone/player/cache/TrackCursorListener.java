package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

/**
 * Callbacks through which the track cursor manager reports to its listener.
 */
public interface TrackCursorListener {
    public void notifyRefreshFinished(String category, PlayerEvent event);

    public void notifyContentUpdated(String type, PlayerEvent event);
}
