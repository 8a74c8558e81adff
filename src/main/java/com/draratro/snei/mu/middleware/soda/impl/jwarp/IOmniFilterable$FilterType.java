package com.draratro.snei.mu.middleware.soda.impl.jwarp;

/**
 * Filter types passed to IOmniFilterable#setFilterType. A string or date value, if needed, goes
 * with the type.
 */
public enum IOmniFilterable$FilterType {
	NONE, ARTIST, GENRE, ERA, RELEASE, TRACK, CHART,

	/**
	 * Filter on whether an object already exists in the user's own
	 * collection.
	 */
	IN_LIBRARY,

	/**
	 * Filter on whether an object is a favourite of the user.
	 */
	FAVOURITE,

	CUSTOMER,

	PLAYLIST,

	/**
	 * Filter by channel.
	 */
	CHANNEL,

	/**
	 * Filter by category.
	 */
	CATEGORY,

	ATTRIBUTE,

	/**
	 * Filter on the type of release.
	 */
	RELEASE_KIND,

	RECOMMEND_BY_TRACK,

	RECOMMEND_BY_RELEASE,

	RECOMMEND_BY_ARTIST,

	EXCLUDE_EXPLICIT,

	EXCLUDE_UNAVAILABLE,

	OMNI_FILTER_DISTINCT,

	RECOMMEND,

	COLLABORATIONS,

	COLLABORATORS,

	/**
	 * Key search words.
	 */
	SEARCH,

	MEMBER,

	/**
	 * Limit the number of search results.
	 */
	MAX_SUGGESTIONS, 
	
	_DATE;
}
