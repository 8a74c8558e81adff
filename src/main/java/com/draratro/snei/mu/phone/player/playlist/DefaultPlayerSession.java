/*
 * Concrete session that reads count and tracks straight from the shared cursor and keeps the
 * listener as given.
 */
package com.draratro.snei.mu.phone.player.playlist;

import android.content.Context;

import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.listener.ItemListener;

/**
 * Used to track <PlayerTrackInfo>
 *
 */
public class DefaultPlayerSession extends BasePlayerSession {

    public DefaultPlayerSession(Context context) {
        super(context);
    }


    @Override
    public int getCount() {
        // Returns 0 once the session is released.
        return player != null ? player.getCount() : 0;
    }


    @Override
    public PlayerTrackInfo getItem(int position) {
        // Unlike getCount, this has no null check, so call it only before release.
        return player.getTrack(position);
    }

    @Override
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }




}
