package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

/**
 * Used as a filter for narrowing searches.
 */
public enum WarpQueryHelper$ObjectType {

	/** Category Type Filter */
	CATEGORY,

	/** Channel Type Filter */
	CHANNEL,

	/** Playlist Type Filter */
	PLAYLIST,

	/** Artist Type Filter */
	ARTIST,

	/** Release Type Filter */
	RELEASE,

	/** Track Type Filter */
	TRACK;
}
