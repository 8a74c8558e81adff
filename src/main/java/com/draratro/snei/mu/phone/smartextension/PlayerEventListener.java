package com.draratro.snei.mu.phone.smartextension;

import android.graphics.Bitmap;

import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;

/**
 * SmartwatchDataService implements this, registers via PlayerRemote.setPlayerEventListener, and rebroadcasts
 * each event.
 */
public interface PlayerEventListener {

	public void onPlayerStateChanged(int state);

	public void onTrackArtworkUpdated(Bitmap artworkBitmap);

	public void onTrackChange(PlayerTrackInfo trackInfo);
}
