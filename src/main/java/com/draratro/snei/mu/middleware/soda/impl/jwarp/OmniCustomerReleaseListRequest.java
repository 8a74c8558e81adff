/*
 * Builds a list request for a customer's releases, addressed under the customer's URL with the
 * "releases" path and signed with OAuth for that customer. Filtering, search and history settings
 * are passed on unchanged to three helper objects, each of which is given this request. The
 * helpers, not this class, decide how those settings reach the request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniCustomerReleaseListRequest extends OmniListRequest
	implements IOmniFilterable, IOmniHistory, IOmniSearchable {
	
	private OmniFilterable filterable;
	private OmniSearchable searchable;
	private OmniHistory history;
	
	/**
	 * The customer must not be null, because its URL, client GUID and credentials configure the
	 * request. The helpers are created first and each is handed this request.
	 */
	public OmniCustomerReleaseListRequest(OmniCustomer customer) {
		super(customer.customerUrl, "releases");
		filterable = new OmniFilterable(this);
		searchable = new OmniSearchable(this);
		history = new OmniHistory(this);
		setCustomerClientGuid(customer.customerClientGuid);
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
	}
	
	/***************** IOmniFilterable ***********************/
	public void clearFilters() {
		filterable.clearFilters();
	}
	
	public void setFilterType(FilterType filter) throws OmniException {
		filterable.setFilterType(filter);
	}
	
	public void setFilterType(FilterType filter, String value)
			throws OmniException {
		filterable.setFilterType(filter, value);
	}

	public void setFilterType(FilterType filter, Date value)
			throws OmniException {
		filterable.setFilterType(filter, value);
	}

	/***************** IOmniSearchable ***********************/
	public void addSearchCriteria(String criteria) {
		searchable.addSearchCriteria(criteria);
	}

	public void clearSearchCriteria() {
		searchable.clearSearchCriteria();
	}
	
	/***************** IOmniHistory ***********************/
	public void setPlayedAfter(Date date) {
		history.setPlayedAfter(date);
	}
	
	public void setPlayedBefore(Date date) {
		history.setPlayedBefore(date);
	}
	
	public void setPlayedFromType(String playedFromType) {
		history.setPlayedFromType(playedFromType);
	}
	
	public void setCreatedAfter(Date date) {
		history.setCreatedAfter(date);
	}
	
	public void setModifiedAfter(Date date) {
		history.setModifiedAfter(date);
	}
	
	public void setAddedAfter(Date date) {
		history.setAddedAfter(date);
	}
}
