/*
 * Catalogue list request for the "tracks" path that supports both filtering and search criteria.
 * Each interface method forwards to one of two helpers that wrap this request, so the helpers hold
 * the filter and search state. Filters and search criteria are managed independently; clearing one
 * does not clear the other.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniTrackListRequest extends OmniListRequest implements IOmniFilterable, IOmniSearchable {

	/**
	 * Both helpers receive this request after the super constructor has set the URL and path.
	 */
	private IOmniFilterable filterable = new OmniFilterable(this);
	private IOmniSearchable searchable = new OmniSearchable(this);

	public OmniTrackListRequest(OmniClientConfig clientConfig) {
		super(clientConfig.catalogueUrl, "tracks");
	}

	@Override
	public void addSearchCriteria(String criteria) {
		searchable.addSearchCriteria(criteria);
	}

	@Override
	public void clearFilters() {
		filterable.clearFilters();
	}

	@Override
	public void clearSearchCriteria() {
		searchable.clearSearchCriteria();
	}

	@Override
	public void setFilterType(com.draratro.snei.mu.middleware.soda.impl.jwarp.IOmniFilterable.FilterType filterType) throws OmniException {
		filterable.setFilterType(filterType);
	}

	@Override
	public void setFilterType(com.draratro.snei.mu.middleware.soda.impl.jwarp.IOmniFilterable.FilterType filterType, Date date) throws OmniException {
		filterable.setFilterType(filterType, date);
	}

	@Override
	public void setFilterType(com.draratro.snei.mu.middleware.soda.impl.jwarp.IOmniFilterable.FilterType filterType, String guid) throws OmniException {
		filterable.setFilterType(filterType, guid);
	}
}
