package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

/**
 * the type of the playstate indicate the state that the client is currently
 * for a given current track.
 *
 */
public enum WarpQueryHelper$PlayState {

	/** advise client is playing music. */
	PLAYING(),

	/** advise client is paused. */
	PAUSED();

}
