/*
 * Builds a list request for a customer's tracks under the "tracks" path, signed with OAuth for
 * that customer. Filter, search, history and library options are forwarded unchanged to four
 * helper objects, each given this request at construction. setCustomerTracks instead fills the
 * request with a JSON body describing many tracks, and setLisence attaches licence bytes as a
 * header.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OmniCustomerTrackListRequest extends OmniListRequest
	implements IOmniFilterable, IOmniHistory, IOmniLibrary, IOmniSearchable {
	
	private OmniFilterable filterable;
	private OmniSearchable searchable;
	private OmniLibrary library;
	private OmniHistory history;

	/**
	 * The customer must not be null, because its URL, client GUID and credentials configure the
	 * request.
	 */
	public OmniCustomerTrackListRequest(OmniCustomer customer) {
		super(customer.customerUrl, "tracks");
		filterable = new OmniFilterable(this);
		searchable = new OmniSearchable(this);
		library = new OmniLibrary(this);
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
	
	/***************** IOmniLibrary ***********************/
	public void addToLibrary(boolean number, String guid) {
		library.addToLibrary(number, guid);
	}

	public void getFromLibrary(boolean number, String guid) {
		library.getFromLibrary(number, guid);
	}

	public void updateLibrary(boolean number, String guid) {
		library.updateLibrary(number, guid);
	}
	
	/***************** extra ***********************/
	public void setLisence(byte[] data) {
		// The bytes are turned into text by OmniAlgorithms.base64encode, since a header value is
		// text.
		setExtraHeader("X-Omnifone-Auth-Sony-NP", OmniAlgorithms.base64encode(data));
	}

	public void setCustomerTracks(OmniCustomerTrackList entity) throws OmniException {
		try {
			// Replaces any earlier body and marks it as JSON. The count and index values come from
			// the list as it was bound.
			this.body = new JSONObject();
			this.headers.add("Content-type", "application/json");
			this.body.put("count", entity.getCount());
			this.body.put("startIndex", entity.getStartIndex());
			this.body.put("endIndex", entity.getEndIndex());
			JSONArray array = new JSONArray();
			// Each track becomes an object that always has trackGuid. The other fields are written
			// only when set, using the same rules as setCustomerTrack in the single-track request.
			for (OmniCustomerTrack it : (Iterable<OmniCustomerTrack>) entity) {
				JSONObject obj = new JSONObject();
				obj.put("trackGuid", it.trackGuid);
				if (it.favourite != null) {
					obj.put("favourite", it.favourite);
					// userRating is derived from favourite: true gives 1 and false gives -1. When
					// favourite is null, neither key is written.
					obj.put("userRating", it.favourite ? 1 : -1);
				}
				if (it.library != null) {
					obj.put("library", it.library);
				}
				// libraryAddedDate is sent only for tracks marked as in the library. A date on a
				// track whose library flag is false or null is dropped.
				if ((it.library != null && it.library == true) && (it.libraryAddedDate != null)) {
					obj.put("libraryAddedDate", OmniDateUtil.format(it.libraryAddedDate));
				}
				if (it.lastPlayedDate != null) {
					obj.put("lastPlayedDate", OmniDateUtil.format(it.lastPlayedDate));
				}
				if (it.lastNonQualifiedPlayedDate != null) {
					obj.put("lastNonQualifiedPlayedDate", OmniDateUtil.format(it.lastNonQualifiedPlayedDate));
				}
				// A count of 0 is treated as unset and left out, so a zero count is never sent.
				if (it.playCount != 0) {
					obj.put("playCount", it.playCount);
				}
				if (it.nonQualifiedPlayCount != 0) {
					obj.put("nonQualifiedPlayCount", it.nonQualifiedPlayCount);
				}
				if (it.trackFileFoundDate != null) {
					obj.put("trackFileFoundDate", OmniDateUtil.format(it.trackFileFoundDate));
				}
				if (it.lastModifiedDate != null) {
					obj.put("lastModifiedDate", OmniDateUtil.format(it.lastModifiedDate));
				}
				array.put(obj);
			}
			// Any failure while building, such as a null list, becomes an OmniException. The body
			// may then hold a partly built object, since it was replaced at the start.
			this.body.put("customerTrack", array);
		} catch (Exception e) {
			throw new OmniException(e);
		}
	}
}
