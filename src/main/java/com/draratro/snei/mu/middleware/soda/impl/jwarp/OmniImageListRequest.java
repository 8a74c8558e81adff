/*
 * Image list request against the editorial URL's "images" module that supports filters. Each
 * filter method forwards to one OmniFilterable helper that was built around this request, so any
 * filter state ends up on this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniImageListRequest extends OmniListRequest implements IOmniFilterable {
	/**
	 * Created with this request, so the helper's changes apply to this request rather than to a
	 * copy.
	 */
	private OmniFilterable filterable = new OmniFilterable(this);

	public OmniImageListRequest(OmniClientConfig config) {
		super(config.editorialUrl, "images");
	}

	@Override
	public void clearFilters() {
		filterable.clearFilters();
	}

	@Override
	public void setFilterType(FilterType type) throws OmniException {
		filterable.setFilterType(type);
	}

	@Override
	public void setFilterType(FilterType type, String operator) throws OmniException {
		filterable.setFilterType(type, operator);
	}

	@Override
	public void setFilterType(FilterType type, Date date) throws OmniException {
		filterable.setFilterType(type, date);
	}
	
}
