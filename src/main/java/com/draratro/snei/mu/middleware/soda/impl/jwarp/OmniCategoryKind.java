package com.draratro.snei.mu.middleware.soda.impl.jwarp;

/**
 * category kind for category request.
 */
public enum OmniCategoryKind {
	NONE,
	PLAYLIST,
	ARTIST,
	TRACK,
	RELEASE,
	CHANNEL,
	WEB_HOME,
	GENRE
}
