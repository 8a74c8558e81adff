package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Carries TrackColumns constants only; the Uri comes from History$Tracks.
 */
public final class SodaMediaStore$Audio$History implements
		SodaMediaStore$Audio$TrackColumns {
	private SodaMediaStore$Audio$History() {

	}
}
