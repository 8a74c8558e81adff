package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

/**
 * The context in which a recording is played.
 *
 */
public enum WarpQueryHelper$PlayContext {

	/** Playlist play context */
	PLAYLIST(),

	/** Release play context */
	RELEASE(),

	/** Artist play context */
	ARTIST(),

	/** Story play context */
	STORY(),

	/** Channel play context */
	CHANNEL(),

	/** Track set play context */
	TRACK_SET(),

	/** result of a track-level search. */
	TRACK_SEARCH(),

	/** Library play context */
	LIBRARY();
}
