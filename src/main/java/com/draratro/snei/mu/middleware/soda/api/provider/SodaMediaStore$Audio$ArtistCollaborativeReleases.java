package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Grouping holder only: no members, and the private constructor prevents instances.
 */
public final class SodaMediaStore$Audio$ArtistCollaborativeReleases {
	private SodaMediaStore$Audio$ArtistCollaborativeReleases() {
	}
}
