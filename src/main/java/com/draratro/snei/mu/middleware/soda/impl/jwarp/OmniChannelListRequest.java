/*
 * Requests the channel list on the editorial "channels" path. It implements IOmniFilterable by
 * forwarding each of the four methods to an OmniFilterable built with this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniChannelListRequest extends OmniListRequest implements IOmniFilterable {
	private IOmniFilterable filterable;

	public OmniChannelListRequest(OmniClientConfig clientConfig) {
		super(clientConfig.editorialUrl, "channels");
		this.filterable = new OmniFilterable(this);
	}
	
	@Override
	public void clearFilters() {
		filterable.clearFilters();
	}

	@Override
	public void setFilterType(FilterType filterType) throws OmniException {
		filterable.setFilterType(filterType);
	}

	@Override
	public void setFilterType(FilterType filterType, String serviceList) throws OmniException {
		filterable.setFilterType(filterType, serviceList);
	}

	@Override
	public void setFilterType(FilterType filterType, Date periodDate) throws OmniException {
		filterable.setFilterType(filterType, periodDate);
	}

}
