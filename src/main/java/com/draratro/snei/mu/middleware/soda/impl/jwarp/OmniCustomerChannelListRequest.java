package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

/*
 * GET {customerUrl}/channels?filtering
 * 
 * Gets the customer's library of channels.
 */

public class OmniCustomerChannelListRequest
extends OmniListRequest
implements IOmniFilterable, IOmniLibrary {
	/**
	 * Filtering and library calls are forwarded to helpers built with this request.
	 */
	private final OmniFilterable filterable = new OmniFilterable(this);
	private final OmniLibrary library = new OmniLibrary(this);

	/**
	 * Constructor.
	 * 
	 * @param customer the customer instance with its configuration information.
	 */
	public OmniCustomerChannelListRequest(OmniCustomer customer) {
		// The path is customerUrl plus "channels".
		super(customer.customerUrl, "channels");
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
		setCustomerClientGuid(customer.customerClientGuid);
		operation = HttpOperation.GET;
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
	public void setFilterType(FilterType type, String filterId) throws OmniException {
		filterable.setFilterType(type, filterId);
	}

	@Override
	public void setFilterType(FilterType type, Date date) throws OmniException {
		filterable.setFilterType(type, date);
	}

	/////////////////////////////////////////////////////////////////////////////
	// OmniLibrary
	/////////////////////////////////////////////////////////////////////////////

	@Override
	public void addToLibrary(boolean clientEvent, String customerClientGuid) {
		// The library methods only forward to the helper.
		library.addToLibrary(clientEvent, customerClientGuid);
	}

	@Override
	public void getFromLibrary(boolean followSuccessorRefs, String restrictToCustomerClient) {
		library.getFromLibrary(followSuccessorRefs, restrictToCustomerClient);
	}

	@Override
	public void updateLibrary(boolean clientEvent, String customerClientGuid) {
		library.updateLibrary(clientEvent, customerClientGuid);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// Specifics for customer channels list API.
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Sends the license as a base64 encoded extra header.
	 * 
	 * @param license a chunk of byte array needed for user reference in license request.
	 */
	public void setLicense(byte[] license) {
		// Base64 turns each 3 bytes into 4 characters, so a 20-byte license is sent as a
		// 28-character header value.
		String encoded = OmniAlgorithms.base64encode(license);
		setExtraHeader("X-Omnifone-Auth-Sony-NP", encoded);
	}
}
