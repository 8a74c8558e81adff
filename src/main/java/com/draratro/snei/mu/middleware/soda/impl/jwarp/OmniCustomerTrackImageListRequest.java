/*
 * Builds a list request for the images of a customer's tracks under the "tracks/images" path,
 * signed with OAuth for that customer. Its only options are filters, each passed straight to an
 * OmniFilterable helper that is given this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

public class OmniCustomerTrackImageListRequest
	extends OmniListRequest implements IOmniFilterable {
	
	private OmniFilterable filterable;
	
	/**
	 * The customer must not be null, because its URL, client GUID and credentials configure the
	 * request.
	 */
	public OmniCustomerTrackImageListRequest(OmniCustomer customer) {
		super(customer.customerUrl, "tracks/images");
		filterable = new OmniFilterable(this);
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
}
