/*
 * Builds a list request for the character indexes of a customer's tracks ("tracks/charindexes"),
 * signed with OAuth for that customer. Filters go to an OmniFilterable helper. Of the library
 * options, only the read option is passed on to an OmniLibrary helper.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniCustomerTrackCharacterIndexListRequest extends OmniListRequest
	implements IOmniFilterable, IOmniLibrary {

	/**
	 * Declared with the interface type; only the four interface methods are called on it.
	 */
	private IOmniFilterable filterable;
	private OmniLibrary library;
	
	public OmniCustomerTrackCharacterIndexListRequest(OmniCustomer customer) {
		super(customer.customerUrl, "tracks/charindexes");
		filterable = new OmniFilterable(this);
		library = new OmniLibrary(this);
		setCustomerClientGuid(customer.customerClientGuid);
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
	}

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

	/***************** IOmniLibrary ***********************/
	public void addToLibrary(boolean number, String guid) {
		// don't add tracks this way
	}

	/**
	 * addToLibrary above and updateLibrary below ignore their arguments, so this is the only
	 * library call that affects the request.
	 */
	public void getFromLibrary(boolean number, String guid) {
		library.getFromLibrary(number, guid);
	}

	public void updateLibrary(boolean number, String guid) {
		// don't update tracks this way
	}
}
