/*
 * Exposes a request for a member's playlists, rooted at the customer's member URL and the
 * "playlists" resource, which always asks for the playlistCountPeriod attribute. Filter calls are
 * forwarded to an OmniFilterable bound to this request, while the country and relationship setters
 * add query parameters to the shared url. The playlist GUID is kept in a field and also set as the
 * URL's object id, and validate fails until it is set. The two-argument constructor also installs
 * OAuth signing for the given member.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import java.util.Date;

/**
 * Warp SDK member playlist request.
 */
public class OmniMemberPlaylistRequest extends OmniRequest implements IOmniFilterable {
//============================================================================================================================================
// Fields
//============================================================================================================================================
	
	private OmniFilterable filterable;
	/**
	 * Null until setPlaylistGuid is called, and validate checks only this field, so the GUID must
	 * be set before the request counts as valid.
	 */
	private String playlistGuid;
	
	public OmniMemberPlaylistRequest(OmniCustomer customer) {
        super(customer.memberUrl, "playlists");
        filterable = new OmniFilterable(this);
        url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "attribute", "playlistCountPeriod"));
    }
	
	public OmniMemberPlaylistRequest(OmniCustomer customer, OmniCustomerMember member) {
        super(customer.memberUrl, "playlists");
        filterable = new OmniFilterable(this);
        url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "attribute", "playlistCountPeriod"));

        // Requests built by this constructor are signed with the member's OAuth token and secret
        // through OmniOAuthAuthenticator.
        setAuthenticator(new OmniOAuthAuthenticator(this, member));
    }
	
	@Override
	public void clearFilters() {
		filterable.clearFilters();
	}
	

	public void setCountryCode(String countryCode) {
        url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "countryCode", countryCode));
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
	
	/**
	 * Writes the GUID to both the field, which validate reads, and the URL object id, which ends
	 * up in the request path.
	 */
	public void setPlaylistGuid(String playlistGuid) {
		this.playlistGuid = playlistGuid;
		url.setObjectId(playlistGuid);
	}
	
	public void setRelationship(String relationship) {
		url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "relationship", relationship));
	}
	
	@Override
    public boolean validate() {
        // Needs both the base checks and a non-null GUID; an empty string still passes this test.
        return super.validate() && (playlistGuid != null);
    }
}
