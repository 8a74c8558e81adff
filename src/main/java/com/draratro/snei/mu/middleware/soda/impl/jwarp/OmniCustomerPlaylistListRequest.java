package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

/**
 * The class is used to query for a list of customer playlists.
 */
public class OmniCustomerPlaylistListRequest extends OmniListRequest implements IOmniFilterable, IOmniHistory, IOmniSearchable {

	/**
	 * Each helper is built around this request. The filter, search and history methods below only
	 * pass their arguments on to these helpers.
	 */
	private OmniFilterable filterable = new OmniFilterable(this);
	private OmniSearchable searchable = new OmniSearchable(this);
	private OmniHistory history = new OmniHistory(this);

	/**
	 * Constructs a customer playlist list request object, will set the url with the customer's session
	 * information obtained from logging in a customer.
	 *
	 * @param customer User account information obtained from logging in a customer
	 */

	public OmniCustomerPlaylistListRequest(OmniCustomer customer) {
		// Lists the customer's "playlists" resource. No HTTP operation is chosen here, so the one
		// from OmniListRequest applies.
		super(customer.customerUrl, "playlists");
		setCustomerClientGuid(customer.customerClientGuid);
		this.setAuthenticator(new OmniOAuthAuthenticator(this, customer));
	}

	@Override
	public void addSearchCriteria(String text) {
		searchable.addSearchCriteria(text);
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
	public void setAddedAfter(Date date) {
		history.setAddedAfter(date);
	}

	@Override
	public void setCreatedAfter(Date date) {
		history.setCreatedAfter(date);
	}

	@Override
	public void setFilterType(FilterType type) throws OmniException {
		filterable.setFilterType(type);
	}

	@Override
	public void setFilterType(FilterType type, String argument) throws OmniException {
		filterable.setFilterType(type, argument);
	}

	@Override
	public void setFilterType(FilterType type, Date date) throws OmniException {
		filterable.setFilterType(type, date);
	}

	@Override
	public void setModifiedAfter(Date date) {
		history.setModifiedAfter(date);
	}

	@Override
	public void setPlayedAfter(Date date) {
		history.setPlayedAfter(date);
	}

	@Override
	public void setPlayedBefore(Date date) {
		history.setPlayedBefore(date);
	}

	/**
	 * The argument is a client guid, passed on unchanged.
	 */
	@Override
	public void setPlayedFromType(String clientGuid) {
		history.setPlayedFromType(clientGuid);
	}

}
