package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

/**
 * Requests that accept filter settings. OmniArtistListRequest forwards these calls to an
 * OmniFilterable helper.
 */
public interface IOmniFilterable {

	/**
	 * Set a filter type for this request.
	 * 
	 * @param type
	 *            A filter type.
	 * @param value
	 *            A filter value. Set <code>null</code> if none.
	 * @throws OmniException
	 *             if parameters are wrong
	 */
	void setFilterType(final IOmniFilterable.FilterType type, final String value) throws OmniException;
	
	/**
	 * Set a filter type for this request.
	 * 
	 * @param type
	 *            A filter type.
	 * @param date
	 *            A filter value. Set <code>null</code> if none.
	 * @throws OmniException
	 *             if parameters are wrong
	 */
	void setFilterType(final IOmniFilterable.FilterType type, final Date date) throws OmniException;

	/**
	 * Sets a filter type that takes no value.
	 */
	void setFilterType(final IOmniFilterable.FilterType type) throws OmniException;

	/**
	 * Removes every filter set on this request.
	 */
	void clearFilters();

	/**
	 * Filter types passed to IOmniFilterable#setFilterType. A string or date value, if needed, goes
	 * with the type.
	 */
	public enum FilterType {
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
}
