/*
 * Builds the GET request for the services endpoint, sending a client build GUID in the body and a
 * fixed code path segment. Country code and customer client GUID become query parameters, which
 * updateParameters rebuilds from the current fields.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import org.json.JSONException;

public class OmniServiceConfigRequest extends OmniRequest {

	private String mCountryCode;

	public OmniServiceConfigRequest() {
		// Takes host and build GUID from the global OmniConfig; the two-argument constructor lets
		// a caller supply both instead.
		super(OmniConfig.getBaseHost(), "services");
		operation = OmniRequest.HttpOperation.GET;
		try {
			body.put("clientBuildGuid", OmniConfig.getBuildGuid());
			url.addPathAppendComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "code=sony-global-ms", null));
		} catch (JSONException e) {
		}
	}

	public OmniServiceConfigRequest(String customerClientGuid) {
		this();
		setCustomerClientGuid(customerClientGuid);
	}

	public OmniServiceConfigRequest(String host, String buildGuid) {
		super(host, "services");
		operation = OmniRequest.HttpOperation.GET;
		try {
			body.put("clientBuildGuid", buildGuid);
			url.addPathAppendComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "code=sony-global-ms", null));
		} catch (JSONException e) {
		}
	}

	/**
	 * Removes NORMAL parameter components first and re-adds each non-empty value, so calling it
	 * again replaces the parameters rather than repeating them.
	 */
	protected void updateParameters() {
		url.clearParameterTypeComponent(OmniWarpUrl.UrlComponentType.NORMAL);

		if ( mCountryCode != null && mCountryCode.length() > 0 ){
			url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "countryCode", mCountryCode));
		}

		if (customerClientGuid != null && customerClientGuid.length() > 0) {
			url.addParameterComponent(new OmniWarpUrl.UrlComponent(OmniWarpUrl.UrlComponentType.NORMAL, "customerclient", this.customerClientGuid));
		}
	}

	/**
	 * Null or empty leaves countryCode out of the URL.
	 */
	public void setCountryCode(String countryCode) {
		mCountryCode = countryCode;
		updateParameters();
	}
}
