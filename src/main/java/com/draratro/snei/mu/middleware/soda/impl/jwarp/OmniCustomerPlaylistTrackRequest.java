package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request to add or delete tracks of a playlist
 */
public class OmniCustomerPlaylistTrackRequest extends OmniListRequest implements IOmniFilterable, IOmniHistory, IOmniSearchable {

	private OmniFilterable filterable = new OmniFilterable(this);
	private OmniSearchable searchable = new OmniSearchable(this);
	private OmniHistory history = new OmniHistory(this);

	/**
	 * Constructs a customer playlist track request object, will set the url with the customer's session
	 * information obtained from logging in a customer.
	 *
	 * @param customer User account information obtained from logging in a customer
	 */
	
	public OmniCustomerPlaylistTrackRequest(OmniCustomer customer) {
		// Works on the "tracks" resource. The JSON content type set here is added again by
		// deleteTracks and insertPlaylistTracks.
		super(customer.customerUrl, "tracks");

		this.setCustomerClientGuid(customer.customerClientGuid);
		this.setAuthenticator(new OmniOAuthAuthenticator(this, customer));

		headers.add("Content-type", "application/json");
	}

	@Override
	public void addSearchCriteria(String text) {
		searchable.addSearchCriteria(text);
	}

	/**
	 * Appends to the end of the customer playlist, an array of playlist tracks
	 * @throws OmniException 
	 */
	public void appendPlaylistTracks(OmniPlaylistTrackList tracks) throws OmniException {
		// A negative index makes insertPlaylistTracks omit the index parameter.
		this.insertPlaylistTracks(tracks, -1);
	}

	@Override
	public void clearFilters() {
		filterable.clearFilters();
	}

	@Override
	public void clearSearchCriteria() {
		searchable.clearSearchCriteria();
	}

	/**
	 * Deletes the one track from the playlist, from the specified index
	 */
	public void deleteTrack(int index) {
		// For example, deleteTrack(3) sends startIndex 3 and endIndex 4.
		deleteTracks(index, index+1);
	}
	
	/**
	 * Deletes from the playlist, from the specified start index to the end index
	 */
	public void deleteTracks(int startIndex, int endIndex) {
		// The body is cleared so that track data from an earlier insert is not sent with the
		// DELETE. The range travels only through the start and end index.
		body = null;
		operation = HttpOperation.DELETE;
		headers.add("Content-type", "application/json");
		setStartIndex(startIndex);
		setEndIndex(endIndex);
	}

	/**
	 * Inserts at the specified location of the playlist an array of playlist tracks
	 * 
	 * @param index specified location, a negative value appends to the end
	 * @throws OmniException 
	 */
	public void insertPlaylistTracks(OmniPlaylistTrackList tracks, int index) throws OmniException {
		// Sets POST and replaces the body before the track array is built. If building fails, the
		// operation and the empty body stay changed.
		operation = HttpOperation.POST;
		headers.add("Content-type", "application/json");
		
		body = new JSONObject();
		
		try {
			JSONArray json = new JSONArray();
			for(OmniPlaylistTrack pt : tracks) {
				JSONObject o = new JSONObject();
				o.put("trackGuid", pt.trackGuid);
				json.put(o);
			}
			body.put("playlistTrack", json);
		} catch (Exception e) {
			throw new OmniException(e);
		}
		// Index 0 is valid and is sent. Only negative values leave the parameter out. For example,
		// index 2 adds index=2.
		if(index >= 0) {
			url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "index", String.valueOf(index)));
		}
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
	public void setFilterType(FilterType type, String argument)
			throws OmniException {
		filterable.setFilterType(type, argument);
	}

	@Override
	public void setFilterType(FilterType type, Date date)
			throws OmniException {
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

	@Override
	public void setPlayedFromType(String clientGuid) {
		history.setPlayedFromType(clientGuid);
	}
}
