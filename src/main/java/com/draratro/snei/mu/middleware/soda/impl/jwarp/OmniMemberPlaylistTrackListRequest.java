/*
 * Exposes a request for the tracks of one member playlist: the url starts at the customer's member
 * URL and "playlists" resource, takes the playlist GUID as its object id and has "tracks" appended
 * to its path. Filter setters are forwarded to an OmniFilterable and the date and played-from
 * setters to an OmniHistory, both built around this request. The country and relationship setters
 * add query parameters. Because validate requires the GUID, setPlaylistGuid must be called before
 * the request is valid.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

/**
 * Warp SDK member playlist track list request.
 */
public class OmniMemberPlaylistTrackListRequest extends OmniListRequest implements IOmniFilterable, IOmniHistory {
//============================================================================================================================================
// Fields
//============================================================================================================================================
	
	private OmniFilterable filterable;
	/**
	 * Receives every IOmniHistory call on this request (added, created, modified and played dates,
	 * and played-from type).
	 */
	private OmniHistory history;
	/**
	 * Null until setPlaylistGuid is called; validate fails while it is null.
	 */
	private String playlistGuid;
	
	public OmniMemberPlaylistTrackListRequest(OmniCustomer customer) {
        super(customer.memberUrl, "playlists");
        filterable = new OmniFilterable(this);
        history = new OmniHistory(this);
        // Added as a path-append component with no value, not as a query parameter, so "tracks"
        // becomes part of the resource path.
        url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "tracks", null));
    }
	
	public OmniMemberPlaylistTrackListRequest(OmniCustomer customer, OmniCustomerMember member) {
        // Like the customer-only constructor, this one starts from the playlists resource, but it
        // signs with the member's OAuth data.
        super(customer.memberUrl, "playlists");
        filterable = new OmniFilterable(this);
        history = new OmniHistory(this);
        url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, "tracks", null));

        // OAuth signing uses the member's token and the build key looked up for the member's build
        // GUID.
        setAuthenticator(new OmniOAuthAuthenticator(this, member));
    }
	
	@Override
	public void clearFilters() {
		filterable.clearFilters();		
	}

	/**
	 * Each history setter only forwards to the OmniHistory helper; this class keeps none of those
	 * dates itself.
	 */
	@Override
	public void setAddedAfter(Date date) {
		history.setAddedAfter(date);		
	}

	public void setCountryCode(String countryCode) {
        url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "countryCode", countryCode));
    }
	
	@Override
	public void setCreatedAfter(Date date) {
		history.setCreatedAfter(date);		
	}

	@Override
    public void setFilterType(FilterType filterType) throws OmniException {
		filterable.setFilterType(filterType);
   }

	@Override
	public void setFilterType(FilterType filterType, Date date) throws OmniException {
		filterable.setFilterType(filterType, date);
	}

	@Override
    public void setFilterType(FilterType filterType, String placeholder) throws OmniException {
		filterable.setFilterType(filterType, placeholder);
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
	public void setPlayedFromType(String playedFromType) {
		history.setPlayedFromType(playedFromType);		
	}
	
	/**
	 * The GUID goes both to the field checked by validate and to the URL object id used to build
	 * the path.
	 */
	public void setPlaylistGuid(String playlistGuid) {
		this.playlistGuid = playlistGuid;
		this.url.setObjectId(playlistGuid);
	}

	public void setRelationship(String relationship) {
		this.url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "relationship", relationship));
	}

	@Override
    public boolean validate() {
        // Needs both the base list-request checks and a non-null GUID; an empty GUID is still
        // accepted.
        return super.validate() && (playlistGuid != null);
    }
}
