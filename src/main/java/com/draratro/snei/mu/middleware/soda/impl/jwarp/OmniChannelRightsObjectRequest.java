/*
 * Requests the rights object for one channel on the customer URL ("channelros"). It adds a
 * "customers/<customerGuid>" path component and is signed through an OAuth authenticator built
 * from the customer and this request.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

public class OmniChannelRightsObjectRequest extends OmniRequest {
	private String channelGuid;
	
	public OmniChannelRightsObjectRequest(OmniCustomer customer) {
		// set base information
		super(customer.customerUrl, "channelros");
		// set basic information
		setCustomerClientGuid(customer.customerClientGuid);
		// OAuth Authentication mode
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
		// set customer fixed part
		url.addPathComponent(new UrlComponent(UrlComponentType.NORMAL, "customers/" + customer.customerGuid, null));
	}
	
	public void setChannelGuid(String channelGuid) {
		this.channelGuid = channelGuid;
		url.setObjectId(this.channelGuid);
	}
	
	@Override
	public boolean validate() {
		// Requires a non-empty guid, so setChannelGuid must run before sending.
		return (super.validate() && channelGuid != null && channelGuid.length() > 0);
	}
	
}
