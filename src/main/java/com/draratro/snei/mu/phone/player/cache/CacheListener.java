package com.draratro.snei.mu.phone.player.cache;

import com.draratro.snei.mu.phone.player.controller.PlayerEvent;

/**
 * Callback receiving the events of a cursor manager and its pages.
 */
public interface CacheListener {

    /** Track count has changed  */
    public void onCountChanged(int count);
    /** Requested track was retrieved */
    public void onTrackLoaded(PlayerTrackInfo track, PlayerEvent result);
    /** Cursor is ready for reading */
    public void onPageReady(DataCursor page, int trackCount);
    /** Cursor was retrieved with the specified result */
    public void onPageStatus(DataCursor page, PlayerEvent result);
    /** Resets the receiver */
    public void onReset();
}
