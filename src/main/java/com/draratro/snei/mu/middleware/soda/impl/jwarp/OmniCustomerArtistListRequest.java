/*
 * Builds the request for a customer's artist library, rooted at the customer's customerUrl with
 * the "artists" path and authorized by OAuth using the same OmniCustomer. Filtering, search
 * criteria and history dates are not handled in this class. Each interface method forwards to one
 * of three helper objects, and each helper is constructed with this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

/*
 * GET {customerUrl}/artists
 * 
 * Gets the customer's library of artists.
 */

public class OmniCustomerArtistListRequest
extends OmniListRequest
implements IOmniFilterable, IOmniHistory, IOmniSearchable {
	/**
	 * Field initializers run after the superclass constructor and before the constructor body, so
	 * the helpers already exist, holding this request, when the body runs.
	 */
	private OmniFilterable filterable = new OmniFilterable(this);
	private OmniSearchable searchable = new OmniSearchable(this);
	private OmniHistory history = new OmniHistory(this);
	
	public OmniCustomerArtistListRequest(OmniCustomer customer) {
		super(customer.customerUrl, "artists");
		setCustomerClientGuid(customer.customerClientGuid);
		// The authenticator is given the whole customer object, not just its guid.
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
	}

	@Override
	public void addSearchCriteria(String keyvalue) {
		searchable.addSearchCriteria(keyvalue);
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
	public void setAddedAfter(Date value) {
		history.setAddedAfter(value);
	}

	@Override
	public void setCreatedAfter(Date value) {
		history.setCreatedAfter(value);
	}

	@Override
	public void setFilterType(FilterType type) throws OmniException {
		filterable.setFilterType(type);
	}

	@Override
	public void setFilterType(FilterType type, String filterId) throws OmniException {
		filterable.setFilterType(type, filterId);
	}

	@Override
	public void setFilterType(FilterType type, Date date) throws OmniException {
		filterable.setFilterType(type, date);
	}

	@Override
	public void setModifiedAfter(Date value) {
		history.setModifiedAfter(value);
	}
	
	@Override
	public void setPlayedAfter(Date value) {
		history.setPlayedAfter(value);
	}

	@Override
	public void setPlayedBefore(Date value) {
		history.setPlayedBefore(value);
	}
	
	@Override
	public void setPlayedFromType(String type) {
		history.setPlayedFromType(type);
	}
}
