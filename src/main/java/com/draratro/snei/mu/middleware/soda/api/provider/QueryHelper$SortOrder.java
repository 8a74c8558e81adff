package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * For use with {@link QueryHelper$SortBy}
 */
public enum QueryHelper$SortOrder {
	/**
	 * Lower-case names; name() gives asc, desc or random verbatim.
	 */
	asc, desc, random;

}
