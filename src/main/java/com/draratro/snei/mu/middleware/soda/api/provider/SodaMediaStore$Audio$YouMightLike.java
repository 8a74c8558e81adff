package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Grouping holder only; the $Tracks class supplies the single Uri.
 */
public final class SodaMediaStore$Audio$YouMightLike {
	private SodaMediaStore$Audio$YouMightLike() {

	}
}
