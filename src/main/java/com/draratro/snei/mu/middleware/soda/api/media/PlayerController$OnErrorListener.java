package com.draratro.snei.mu.middleware.soda.api.media;

/**
 * Error callback; the code may be any ResultCode, including notification values.
 */
public interface PlayerController$OnErrorListener {
	void onError(PlayerController player,
			PlayerController$ResultCode code);
}
