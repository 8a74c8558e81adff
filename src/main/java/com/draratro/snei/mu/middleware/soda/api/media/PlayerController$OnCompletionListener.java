package com.draratro.snei.mu.middleware.soda.api.media;

/**
 * Called when playback ends, with the track that finished.
 */
public interface PlayerController$OnCompletionListener {
	void onCompletion(PlayerController player, TrackInfo trackInfo);
}
