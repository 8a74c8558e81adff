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
	void setFilterType(final IOmniFilterable$FilterType type, final String value) throws OmniException;
	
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
	void setFilterType(final IOmniFilterable$FilterType type, final Date date) throws OmniException;

	/**
	 * Sets a filter type that takes no value.
	 */
	void setFilterType(final IOmniFilterable$FilterType type) throws OmniException;

	/**
	 * Removes every filter set on this request.
	 */
	void clearFilters();
}
