/*
 * Builds an authenticated per-customer request on the "trackdds" path. The customer guid is added
 * as a path component, and the customer's client guid and OAuth authenticator are attached at
 * construction. Before sending, the caller picks a quality kind and the track id, each of which
 * rewrites part of the URL.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper.ContentKind;

public class OmniTrackDownloadDescriptorRequest extends OmniRequest {

	/**
	 * Stays NONE until setContentKind succeeds.
	 */
	private ContentKind contentKind = ContentKind.NONE;

	public OmniTrackDownloadDescriptorRequest(OmniCustomer customer) {
		super(customer.customerUrl, "trackdds");
		url.addPathComponent(new UrlComponent(UrlComponentType.NORMAL, "customers/" + customer.customerGuid, null));
		setCustomerClientGuid(customer.customerClientGuid);
		setAuthenticator(new OmniOAuthAuthenticator(this, customer));
	}

	/**
	 * Only HIGH_Q and LOW_Q are accepted. NONE or any other kind throws OmniException, and a null
	 * argument makes the switch throw NullPointerException.
	 */
	public void setContentKind(ContentKind contentKind) throws OmniException {
		switch (contentKind) {
		case HIGH_Q:
			// Existing KIND parameters are removed first, so repeated calls leave exactly one kind
			// parameter on the URL.
			url.clearParameterTypeComponent(UrlComponentType.KIND);
			url.addParameterComponent(new UrlComponent(UrlComponentType.KIND, "kind=" + "high-quality", null));
			break;
		case LOW_Q:
			url.clearParameterTypeComponent(UrlComponentType.KIND);
			url.addParameterComponent(new UrlComponent(UrlComponentType.KIND, "kind=" + "low-quality", null));
			break;
		default:
			throw new OmniException("invalid kind: " + contentKind);
		}
		// This is only assigned after the URL was updated, so a rejected kind leaves both the URL
		// and this field unchanged.
		this.contentKind = contentKind;
	}

	public void setTrackGuid(String trackGuid) {
		this.url.setObjectId(trackGuid);
	}
}
