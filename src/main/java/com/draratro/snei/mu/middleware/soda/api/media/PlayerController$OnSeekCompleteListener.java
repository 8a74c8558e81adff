package com.draratro.snei.mu.middleware.soda.api.media;

/**
 * Seek completion callback; it carries no track or position.
 */
public interface PlayerController$OnSeekCompleteListener {
	void onSeekComplete(PlayerController player);
}
