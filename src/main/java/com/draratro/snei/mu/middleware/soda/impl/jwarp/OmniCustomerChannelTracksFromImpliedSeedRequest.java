/*
 * Builds a GET for tracks under customerUrl, filtered to the customer's guid and authorized with
 * OAuth. A caller narrows it to an artist's implied channel with setArtistSeed and pages it with
 * setIndexRange. Filter methods forward to a helper constructed with this request, and setLicense
 * attaches a base64 encoded header.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONObject;

/*
 * Gets paged, filterable tracks from the customer's library
 * using the implied channel associated with the artist guid.
 */

public class OmniCustomerChannelTracksFromImpliedSeedRequest
extends OmniListRequest
implements IOmniFilterable {
	private final OmniFilterable filterable = new OmniFilterable(this);
	
	public OmniCustomerChannelTracksFromImpliedSeedRequest(OmniCustomer customer) throws OmniException {
		super(customer.customerUrl, "tracks");
		// The customer filter is set before the authenticator; the OmniException it may throw is
		// why the constructor declares one.
		filterable.setFilterType(FilterType.CUSTOMER, customer.customerGuid);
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
	// Specifics for artist channel seed and more.
	/////////////////////////////////////////////////////////////////////////////

	public void setArtistSeed(String artistGuid) {
		operation = HttpOperation.GET;

		// Two FILTERABLE components are added: "channels", then "artist=" joined with the guid; a
		// null guid becomes the text "artist=null" through string concatenation.
		url.addPathComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.FILTERABLE, "channels", null));
		url.addPathComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.FILTERABLE, "artist=" + artistGuid, null));
		
		body = new JSONObject();
	}

	public void setIndexRange(int start, int end) throws OmniException {
		// The range is checked before either index is stored, so a rejected range changes nothing:
		// start=0, end=20 passes, while start=5, end=5 or start=-1 throws.
		if ((start < 0) || (start >= end)) {
			throw new OmniException("invalid position. start=" + start + ", end=" + end);
		}
		setStartIndex(start);
		setEndIndex(end);
	}

	public void setLicense(byte[] license) {
		String encoded = OmniAlgorithms.base64encode(license);
		setExtraHeader("X-Omnifone-Auth-Sony-NP", encoded);
	}
}
