package com.draratro.snei.mu.middleware.soda.api.media;

/**
 * Called once a track is prepared, with that track.
 */
public interface PlayerController$OnPreparedListener {
	void onPrepared(PlayerController player, TrackInfo trackInfo);
}
