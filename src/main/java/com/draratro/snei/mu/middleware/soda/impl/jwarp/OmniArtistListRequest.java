/*
 * A catalogue request for the artists list. Its filter and search setters forward each call to
 * helper objects built around this request, so callers treat it as filterable and searchable
 * directly.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniArtistListRequest extends OmniListRequest implements IOmniFilterable, IOmniSearchable {

	public OmniArtistListRequest(final OmniClientConfig config) {
		// Targets the configured catalogue URL with the artists path segment.
		super(config.catalogueUrl, "artists");
	}

	private IOmniFilterable filterable;
	private IOmniSearchable searchable;

	{
		filterable = new OmniFilterable(this);
		searchable = new OmniSearchable(this);
	}

    @Override
    public void setFilterType(IOmniFilterable.FilterType type, String value)
            throws OmniException {
        filterable.setFilterType(type, value);
    }

    @Override
    public void setFilterType(IOmniFilterable.FilterType type, Date date) throws OmniException {
        filterable.setFilterType(type, date);
    }

    @Override
    public void setFilterType(IOmniFilterable.FilterType type) throws OmniException {
        filterable.setFilterType(type);
    }

    @Override
    public void clearFilters() {
        filterable.clearFilters();
    }

    @Override
    public void addSearchCriteria(String criteria) {
        searchable.addSearchCriteria(criteria);
    }

    @Override
    public void clearSearchCriteria() {
        searchable.clearSearchCriteria();
    }

}
