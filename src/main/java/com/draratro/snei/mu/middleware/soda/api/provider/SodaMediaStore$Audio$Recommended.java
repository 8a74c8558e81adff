package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * No Uri or constants; the $Albums and $Artists classes supply both paths.
 */
public final class SodaMediaStore$Audio$Recommended {

	private SodaMediaStore$Audio$Recommended() {

	}

}
