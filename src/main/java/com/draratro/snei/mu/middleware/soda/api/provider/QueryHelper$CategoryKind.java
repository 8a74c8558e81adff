package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Used for getting categories. The value is appended after the name of
 * each,
 * ie GenreCategory
 */
public enum QueryHelper$CategoryKind {
	/**
	 * Names are upper case, unlike the lower-case enums used as query values.
	 */
	ERA, GENRE, EDITORIAL, MOOD;

}
