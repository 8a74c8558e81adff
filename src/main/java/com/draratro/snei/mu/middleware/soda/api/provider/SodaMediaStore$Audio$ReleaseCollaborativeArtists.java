package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Grouping holder only; the private constructor means it cannot be instantiated from outside.
 */
public final class SodaMediaStore$Audio$ReleaseCollaborativeArtists {
	private SodaMediaStore$Audio$ReleaseCollaborativeArtists() {
		
	}
}
