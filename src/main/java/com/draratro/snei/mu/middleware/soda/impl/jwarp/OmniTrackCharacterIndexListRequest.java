/*
 * Builds a catalogue list request for the "tracks/charindexes" path under the client's catalogue
 * URL. All filter calls are forwarded to an OmniFilterable that wraps this request, so the filter
 * state lives in that helper.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniTrackCharacterIndexListRequest extends OmniListRequest implements IOmniFilterable {
	/**
	 * Field initialisers run after the super constructor returns, so the helper receives a request
	 * whose base URL and path are already set.
	 */
	private IOmniFilterable filterable = new OmniFilterable(this);

	public OmniTrackCharacterIndexListRequest(OmniClientConfig clientConfig) {
		super(clientConfig.catalogueUrl, "tracks/charindexes");
	}

	@Override
	public void clearFilters() {
		filterable.clearFilters();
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
