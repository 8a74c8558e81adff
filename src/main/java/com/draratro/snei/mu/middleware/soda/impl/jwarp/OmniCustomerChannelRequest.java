/*
 * Builds requests against the customer channels resource under customerUrl, starting as a GET
 * filtered to the customer's own guid and authorized with OAuth. One of three methods then shapes
 * the request. setCustomerChannelGuid fetches one channel by id, createCustomerChannel turns it
 * into a POST with a JSON body for a new channel, and updateCustomerChannel turns it into a PUT on
 * the channel's guid. Each of these replaces operation and body, so whichever ran last determines
 * the request. setLicense adds a base64 encoded header independently of them.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * POST/GET/PUT {customerUrl}/channels/{channelGuid}
 * 
 * Creates/gets/updates a channel in the customer's library.
 */

public class OmniCustomerChannelRequest extends OmniRequest implements IOmniFilterable {
	private final OmniFilterable filterable = new OmniFilterable(this);
	
	public OmniCustomerChannelRequest(OmniCustomer customer) throws OmniException {
		super(customer.customerUrl, "channels");
		// setFilterType can throw OmniException, which is why the constructor declares it.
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
	// Specifics for customer channel API.
	/////////////////////////////////////////////////////////////////////////////

	public void setCustomerChannelGuid(String channelGuid) {
		operation = HttpOperation.GET;
		url.setObjectId(channelGuid);
		// An empty body replaces anything a previous create or update call built.
		body = new JSONObject();
	}

	public void createCustomerChannel(OmniCustomerChannel customerChannel) throws OmniException {
		OmniChannel channel = customerChannel.channel;
		// This check runs before any state changes, so a failure here leaves the operation, body
		// and headers as they were.
		if (channel == null) {
			throw new OmniException("no channel");
		}
		
		// This method sets no object id on the url.
		operation = HttpOperation.POST;
		body = new JSONObject();
		headers.add("Content-type", "application/json");
		
		try {
			// A channel bound from JSON always has non-null favourite and library, because
			// optBoolean's result is autoboxed, so these keys are always sent for it; only objects
			// built by hand can leave them out.
			if (customerChannel.favourite != null) {
				body.put("favourite", customerChannel.favourite);
			}
			if (customerChannel.library != null) {
				body.put("library", customerChannel.library);
				// libraryAddedDate is sent only when library is true; with library false the date
				// is dropped even if it is set.
				if (customerChannel.library && (customerChannel.libraryAddedDate != null)) {
					body.put("libraryAddedDate", OmniDateUtil.format(customerChannel.libraryAddedDate));
				}
			}
			// The whole channel object, seeds included, is left out unless channelName is
			// non-empty.
			if ((channel.channelName != null) && (channel.channelName.length() > 0)) {
				JSONObject channelObject = new JSONObject();
				channelObject.put("channelName", channel.channelName);
				if ((channel.imageGuid != null) && (channel.imageGuid.length() > 0)) {
					channelObject.put("imageGuid", channel.imageGuid);
				}
				if ((channel.channelKind != null) && (channel.channelKind.length() > 0)) {
					channelObject.put("channelKind", channel.channelKind);
				}
				if ((channel.channelSeeds != null) && (channel.channelSeeds.length > 0)) {
					JSONArray seedArray = new JSONArray();
					// Every seed adds an element even when both of its fields are empty; for
					// example, seeds (id "a", kind "") and (null, null) produce
					// [{"seedIdentifier":"a"}, {}].
					for (OmniChannel.Seed seedObject : channel.channelSeeds) {
						JSONObject seed = new JSONObject();
						if ((seedObject.seedIdentifier != null) && (seedObject.seedIdentifier.length() > 0)) {
							seed.put("seedIdentifier", seedObject.seedIdentifier);
						}
						if ((seedObject.seedKind != null) && (seedObject.seedKind.length() > 0)) {
							seed.put("seedKind", seedObject.seedKind);
						}
						seedArray.put(seed);
					}
					channelObject.put("channelSeed", seedArray);
				}
				body.put("channel", channelObject);
			}
		} catch (JSONException je) {
			// By this point operation, body and header have already been replaced, so a failure
			// leaves a partly built POST.
			throw new OmniException(je);
		}
	}

	public void updateCustomerChannel(OmniCustomerChannel customerChannel) throws OmniException {
		operation = HttpOperation.PUT;
		// The target comes from customerChannel.channelGuid, which bind takes from the nested
		// channel when one is present.
		url.setObjectId(customerChannel.channelGuid);
		body = new JSONObject();
		headers.add("Content-type", "application/json");
		
		try {
			if (customerChannel.favourite != null) {
				body.put("favourite", customerChannel.favourite);
			}
			if (customerChannel.library != null) {
				body.put("library", customerChannel.library);
				if (customerChannel.library && (customerChannel.libraryAddedDate != null)) {
					body.put("libraryAddedDate", OmniDateUtil.format(customerChannel.libraryAddedDate));
				}
			}

			// Only the channel seeds are sent for updates.
			OmniChannel channel = customerChannel.channel;
			// Unlike create, a non-null channel always produces a channel key, sent as {} when it
			// has no seeds; channelName, imageGuid and channelKind are never sent.
			if (channel != null) {
				JSONObject channelObject = new JSONObject();
				if ((channel.channelSeeds != null) && (channel.channelSeeds.length > 0)) {
					JSONArray seedArray = new JSONArray();
					for (OmniChannel.Seed seedObject : channel.channelSeeds) {
						JSONObject seed = new JSONObject();
						if ((seedObject.seedIdentifier != null) && (seedObject.seedIdentifier.length() > 0)) {
							seed.put("seedIdentifier", seedObject.seedIdentifier);
						}
						if ((seedObject.seedKind != null) && (seedObject.seedKind.length() > 0)) {
							seed.put("seedKind", seedObject.seedKind);
						}
						seedArray.put(seed);
					}
					channelObject.put("channelSeed", seedArray);
				}
				body.put("channel", channelObject);
			}
		} catch (JSONException je) {
			throw new OmniException(je);
		}
	}
	
	/**
	 * Sends the license as a base64 encoded extra header.
	 * 
	 * @param license a chunk of byte array needed for user reference in license request.
	 */
	public void setLicense(byte[] license) {
		// base64 turns the raw bytes into text that can travel in an HTTP header.
		String encoded = OmniAlgorithms.base64encode(license);
		setExtraHeader("X-Omnifone-Auth-Sony-NP", encoded);
	}
}
